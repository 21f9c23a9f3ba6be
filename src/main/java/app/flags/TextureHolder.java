package app.flags;

/** Holds a pending entry until the host session is stopped. */
public final class TextureHolder extends BaseHostHelper {
    /**
     * Held until the session stops; null means no entry is pending.
     */
    public Object entry;

    public TextureHolder(HostState hostState) {
        super(hostState);
    }

    @Override
    public boolean isEligible() {
        return false;
    }
}
