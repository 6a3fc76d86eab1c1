// Stand-in for the remote database's value listener.
package vendor.database;

public interface DataListener {
    void onData(DataNode node);

    void onError(DataError error);
}
