/*
 * Tracks one-time readiness for a host-backed helper: each constructor call raises the host's
 * component count, and a non-deferred initialize() raises its initialized count.
 */
package app.flags;

public abstract class InitializationGuard extends ViewOrientationHelper {
    public boolean initialized;

	public InitializationGuard(HostState hostState) {
        super(hostState);
        hostState.componentCount++;
    }

	public abstract boolean isDeferred();

	public final void checkInitialized() {
        if (!this.initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

	/**
	 * Deferred calls leave initialized false and may repeat; a call after success throws.
	 */
	public final void initialize() {
        if (!this.initialized) {
            if (!isDeferred()) {
                ((HostState) this.host).initializedCount.incrementAndGet();
                this.initialized = true;
                return;
            }
            return;
        }
        throw new IllegalStateException("Can't initialize twice");
    }
}
