package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

// Stand-in for Firebase Realtime Database (not served here): a path in the JSON file's tree.
public class DatabaseReference {
    private final List<String> path;

    DatabaseReference(List<String> path) {
        this.path = path;
    }

    public DatabaseReference child(String key) {
        List<String> childPath = new ArrayList<>(path);
        childPath.add(key);
        return new DatabaseReference(childPath);
    }

    // Reads the file now and answers later on the main thread, as the server's answer would.
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        JsonElement node;
        try (Reader reader = new FileReader(System.getProperty(FirebaseDatabase.FILE_PROPERTY))) {
            node = JsonParser.parseReader(reader);
        } catch (Exception e) {
            DatabaseError error = new DatabaseError(String.valueOf(e.getMessage()));
            handler.post(() -> listener.onCancelled(error));
            return;
        }
        for (String key : path) {
            node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
        }
        DataSnapshot snapshot = new DataSnapshot(node);
        handler.post(() -> listener.onDataChange(snapshot));
    }
}
