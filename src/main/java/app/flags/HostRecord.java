/*
 * An Executor that posts every runnable to a Handler on the main looper, so execute and post
 * always queue work for later and never run it inline. check, which assertMainThread calls, throws
 * IllegalStateException on any thread whose looper is not the main looper. It reports itself as
 * never eligible.
 */
package app.flags;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** The host's worker: runs posted work on its looper (the main looper here). */
public final class HostRecord extends BaseHostHelper implements Executor {
    public final Handler handler = new Handler(Looper.getMainLooper());

    public HostRecord(HostState hostState) {
        super(hostState);
    }

    @Override
    public boolean isEligible() {
        return false;
    }

    public void post(Runnable r) {
        handler.post(r);
    }

    @Override
    public void execute(Runnable r) {
        post(r);
    }

    public void check() {
        // A thread without a looper gets null from myLooper here and fails as well.
        if (Looper.myLooper() != handler.getLooper()) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    @Override
    public void assertMainThread() {
        check();
    }
}
