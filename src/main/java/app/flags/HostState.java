/*
 * Holds the context and a UTC clock. It constructs the worker, the log and the session in that
 * order, passing itself to each, and then initializes them in the same order. checkInitialized
 * rejects a null component and one whose initialized flag is false.
 */
package app.flags;

import android.content.Context;

import java.time.Clock;
import java.util.concurrent.atomic.AtomicInteger;

import measurement.MeasurementLog;

/** The analytics host: holds the context and clock and builds its worker, log and session. */
public final class HostState {
    public final Context context;
    /**
     * Typed as Object, so callers must cast it to Clock.
     */
    public final Object clock = Clock.systemUTC();
    public int componentCount;
    public final AtomicInteger initializedCount = new AtomicInteger();
    public final HostRecord record;
    public final MeasurementLog log;
    public final SyncSession session;

    public HostState(Context context) {
        this.context = context;
        record = new HostRecord(this);
        log = new MeasurementLog(this);
        session = new SyncSession(this);
        // All three fields are assigned before any initialize runs.
        record.initialize();
        log.initialize();
        session.initialize();
    }

    public static void checkInitialized(InitializationGuard c) {
        if (c == null) {
            throw new IllegalStateException("Component not created");
        }
        if (!c.initialized) {
            throw new IllegalStateException("Component not initialized: " + c.getClass());
        }
    }
}
