// Stand-in for the remote database's snapshot: a HashMap for an object, the value itself for a leaf.
package vendor.database;

import java.util.Map;

public final class DataNode {
    private final Object value;

    DataNode(Object value) {
        this.value = value;
    }

    public DataNode child(String key) {
        return new DataNode(value instanceof Map ? ((Map<?, ?>) value).get(key) : null);
    }

    public Object getValue() {
        return value;
    }
}
