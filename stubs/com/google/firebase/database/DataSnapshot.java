/*
 * Serves one parsed JSON node; children come in plain string key order, unlike Firebase, which
 * sorts integer keys first, numerically.
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

// Stand-in for Firebase Realtime Database (not served here): one node of the JSON tree.
public class DataSnapshot {
    private final JsonElement node;

    DataSnapshot(JsonElement node) {
        this.node = node;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node != null && node.isJsonObject()) {
            JsonObject object = node.getAsJsonObject();
            for (String key : new TreeSet<>(object.keySet())) {
                children.add(new DataSnapshot(object.get(key)));
            }
        }
        return children;
    }

    public long getChildrenCount() {
        return node != null && node.isJsonObject() ? node.getAsJsonObject().size() : 0;
    }

    public <T> T getValue(Class<T> valueType) {
        return node == null ? null : new Gson().fromJson(node, valueType);
    }
}
