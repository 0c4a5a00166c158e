// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), not served by the registry:
// a path in the local tree that FirebaseDatabase holds.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        // No key is checked; Firebase rejects '.', '#', '$', '[' and ']' in paths.
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) {
                childPath.add(key);
            }
        }
        return new DatabaseReference(database, childPath);
    }

    public DatabaseReference push() {
        return child(database.nextPushKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Writes at once; null removes the node. Maps, primitives and plain objects are stored as JSON. */
    public Task<Void> setValue(Object value) {
        // Returns a finished task; Firebase's completes once the server confirms the write.
        database.write(path, value == null ? null : database.gson.toJsonTree(value));
        return Tasks.forResult(null);
    }

    /** Calls back once on the main thread with the value stored at this path by then. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onDataChange(new DataSnapshot(database, getKey(), database.read(path))));
    }
}
