// Stand-in for Play-services' Preconditions.
package common;

public final class Checks {
    public static <T> T checkNotNull(T value) {
        if (value == null) throw new NullPointerException("null reference");
        return value;
    }

    public static <T> T checkNotNullWithMessage(T value, String message) {
        if (value == null) throw new NullPointerException(message);
        return value;
    }
}
