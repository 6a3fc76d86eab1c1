// Stand-in for the SDK's precondition helper: null check with a message.
package app.common.util;

public final class Preconditions {
    public static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }
}
