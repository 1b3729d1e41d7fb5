// Stand-in for Firebase Realtime Database's reference (see FirebaseDatabase).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path.replaceAll("^/+|/+$", "");
    }

    public String getKey() {
        int i = path.lastIndexOf('/');
        return path.isEmpty() ? null : path.substring(i + 1);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public DatabaseReference push() {
        String key = Long.toString(System.currentTimeMillis(), 36) + UUID.randomUUID().toString().replace("-", "").substring(0, 8);
        return child(key);
    }

    /**
     * Stores the value under its whole path only, so a write to a parent leaves its children's
     * entries, unlike the real database tree.
     */
    public Task<Void> setValue(Object value) {
        synchronized (database.values) {
            if (value == null) database.values.remove(path);
            else database.values.put(path, value);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    @Override
    public String toString() {
        return "/" + path;
    }
}
