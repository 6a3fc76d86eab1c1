// Stand-in for the remote database's error: a message.
package vendor.database;

public final class DataError {
    private final String message;

    public DataError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
