// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), not served by the registry:
// a copy of the value at one path of the local tree.
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class DataSnapshot {

    private final FirebaseDatabase database;
    private final String key;
    private final JsonElement value;

    DataSnapshot(FirebaseDatabase database, String key, JsonElement value) {
        this.database = database;
        this.key = key;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public String getKey() {
        return key;
    }

    /** The children in key order (push keys sort in the order they were made). */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value != null && value.isJsonObject()) {
            JsonObject object = value.getAsJsonObject();
            // String order puts "10" before "9"; Firebase sorts integer keys numerically first.
            for (String childKey : new TreeSet<>(object.keySet())) {
                children.add(new DataSnapshot(database, childKey, object.get(childKey)));
            }
        }
        return children;
    }

    /** Rebuilds the value as valueType (objects by their field names); null when nothing is stored here. */
    public <T> T getValue(Class<T> valueType) {
        // Untyped numbers come back as Double, where Firebase gives Long.
        return value == null ? null : database.gson.fromJson(value, valueType);
    }
}
