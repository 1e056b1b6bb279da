package com.google.firebase.database;

// Stand-in for Firebase Realtime Database (not served here): receives one read's answer.
public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
