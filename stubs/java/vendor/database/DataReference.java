// Stand-in for the remote database's reference: a path whose listener is answered on the main thread.
package vendor.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class DataReference {
    private final List<String> path;

    DataReference(List<String> path) {
        this.path = path;
    }

    public DataReference child(String key) {
        List<String> childPath = new ArrayList<>(path);
        childPath.add(key);
        return new DataReference(childPath);
    }

    public void addListener(DataListener listener) {
        RemoteDatabase database = RemoteDatabase.getInstance();
        Object node = database.tree;
        String error = database.error;
        for (int i = 0; i < path.size() && error == null; i++) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(path.get(i)) : null;
            if (node == null) {
                error = "No data at /" + String.join("/", path.subList(0, i + 1));
            }
        }
        DataNode data = new DataNode(node);
        DataError failure = error == null ? null : new DataError(error);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failure == null) {
                listener.onData(data);
            } else {
                listener.onError(failure);
            }
        });
    }
}
