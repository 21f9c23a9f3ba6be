// Stands in for the Play-services Preconditions helper (null check).
package K1;

public final class C_2 {
    public static <T> T g(T ref) {
        if (ref == null) {
            throw new NullPointerException();
        }
        return ref;
    }
}
