package app.flags;

/** Common type of the flag constants: get() reads the flag's current value. */
public interface FlagSupplier {
    /**
     * The value can change between calls, so read it each time it is needed.
     */
    Object get();
}
