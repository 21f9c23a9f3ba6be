package app.flags;

/** Common type of the flag constants; each class overrides one of the two names. */
public interface FlagSupplier {
    default Object get() {
        return getValue();
    }

    default Object getValue() {
        return get();
    }
}
