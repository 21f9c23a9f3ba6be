package app.flags;

import android.os.Looper;

import callbacks.ControllerCallback;
import com.google.android.gms.internal.firebase_auth_api.y4;
import handlers.MainHandler;

/**
 * Lazily creates a main-looper handler. All fields except the handler are built eagerly with this
 * instance, so they exist before any method runs.
 */
public final class MainThreadController extends BaseHostHelper {
    public boolean enabled = true;
    public final ControllerCallback callback = new ControllerCallback(this, 22);
    public final LifecycleObserver observer = new LifecycleObserver(this);
    public final y4 monitor = new y4(this);
    public MainHandler handler;

    @Override // app.flags.BaseHostHelper
    public final boolean isEligible() {
        return false;
    }

    public MainThreadController(HostState hostState) {
        super(hostState);
    }

    /**
     * assertMainThread() runs on every call, even when the handler already exists. Only the first
     * call allocates a handler, and later calls reuse it.
     */
    public final void ensureHandler() {
        assertMainThread();
        if (this.handler == null) {
            this.handler = new MainHandler(Looper.getMainLooper(), 3);
        }
    }
}
