package com.google.firebase.database;

import java.util.Collections;

// Stand-in for Firebase Realtime Database (not served here): the tree is the JSON file that the
// system property "quizapp.database" names.
public class FirebaseDatabase {
    public static final String FILE_PROPERTY = "quizapp.database";

    private static FirebaseDatabase instance;

    public static FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(Collections.emptyList());
    }
}
