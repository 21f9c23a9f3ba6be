package callbacks;

/** Idle holder of a controller and a kind. */
public final class ControllerCallback {
    /**
     * Both fields are fixed at construction; the class adds no behaviour.
     */
    public final Object owner;
    public final int kind;

    public ControllerCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
