/*
 * Keeps only the latest engaged flag, visible flag and elapsed-realtime timestamp given to update,
 * overwriting the previous ones. It makes no calls on the controller.
 */
package app.flags;

/** Watches engagement for the controller, keeping the last update. */
public final class LifecycleObserver {
    public final MainThreadController controller;
    public boolean engaged;
    public boolean visible;
    public long time;

    public LifecycleObserver(MainThreadController controller) {
        this.controller = controller;
    }

    public void update(boolean engaged, boolean visible, long elapsedRealtime) {
        this.engaged = engaged;
        this.visible = visible;
        this.time = elapsedRealtime;
    }
}
