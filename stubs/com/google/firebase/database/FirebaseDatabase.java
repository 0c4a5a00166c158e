// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), not served by the registry:
// a small working local database. One in-memory JSON tree per process holds every value written under a path;
// objects are converted to and from the tree with Gson by their fields, which in this app's models carry the
// same names as their getters, as Firebase maps them. Nothing leaves the process.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    final Gson gson = new Gson();
    private JsonElement root;
    private long lastPushId;

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, java.util.Collections.<String>emptyList());
    }

    synchronized JsonElement read(List<String> path) {
        JsonElement node = root;
        for (String key : path) {
            if (node == null || !node.isJsonObject()) {
                return null;
            }
            node = node.getAsJsonObject().get(key);
        }
        return node == null ? null : node.deepCopy();
    }

    synchronized void write(List<String> path, JsonElement value) {
        root = put(root, path, 0, value);
    }

    /** Sets value under path below node; a null value, or an emptied parent, removes the node as Firebase does. */
    private static JsonElement put(JsonElement node, List<String> path, int index, JsonElement value) {
        if (index == path.size()) {
            // Arrays stay arrays here; Firebase stores lists as objects keyed 0, 1, 2, which
            // getChildren would list.
            return value == null || value.isJsonNull() || (value.isJsonObject() && value.getAsJsonObject().size() == 0) ? null : value;
        }
        JsonObject object = node != null && node.isJsonObject() ? node.getAsJsonObject() : new JsonObject();
        String key = path.get(index);
        JsonElement child = put(object.get(key), path, index + 1, value);
        if (child == null) {
            object.remove(key);
        } else {
            object.add(key, child);
        }
        return object.size() == 0 ? null : object;
    }

    /** Push keys are unique and sort in the order they were made, like Firebase's time-based ids. */
    synchronized String nextPushKey() {
        // Keys are '-' plus 19 microsecond digits; Firebase's push ids are 20 characters.
        lastPushId = Math.max(System.currentTimeMillis() * 1000, lastPushId + 1);
        return String.format(Locale.US, "-%019d", lastPushId);
    }
}
