// Stand-in for the remote database's reference: a path whose listener is answered on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class DatabaseReference {
    private final List<String> path;

    DatabaseReference(List<String> path) {
        this.path = path;
    }

    public DatabaseReference child(String key) {
        List<String> childPath = new ArrayList<>(path);
        childPath.add(key);
        return new DatabaseReference(childPath);
    }

    public void addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        Object node = database.tree;
        String error = database.error;
        // A missing node calls onCancelled here, where the SDK gives onDataChange a null value;
        // each listener is answered once only.
        for (int i = 0; i < path.size() && error == null; i++) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(path.get(i)) : null;
            if (node == null) {
                error = "No data at /" + String.join("/", path.subList(0, i + 1));
            }
        }
        DataSnapshot data = new DataSnapshot(node);
        DatabaseError failure = error == null ? null : new DatabaseError(error);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failure == null) {
                listener.onDataChange(data);
            } else {
                listener.onCancelled(failure);
            }
        });
    }
}
