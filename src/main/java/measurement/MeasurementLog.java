/*
 * Holds nine public EventLogger fields, created once per instance, each bound to an
 * android.util.Log priority. Three share WARN and three share ERROR, and within each group they
 * differ only by field name. The HostState is handed to the base class unchanged.
 */
package measurement;

import android.util.Log;

import app.flags.BaseHostHelper;
import app.flags.EventLogger;
import app.flags.HostState;

/** The host's log component: one EventLogger per level. */
public final class MeasurementLog extends BaseHostHelper {
    public final EventLogger verbose = new EventLogger(Log.VERBOSE);
    public final EventLogger debug = new EventLogger(Log.DEBUG);
    public final EventLogger info = new EventLogger(Log.INFO);
    public final EventLogger warning = new EventLogger(Log.WARN);
    public final EventLogger warningMonitored = new EventLogger(Log.WARN);
    public final EventLogger warningNotMonitored = new EventLogger(Log.WARN);
    public final EventLogger error = new EventLogger(Log.ERROR);
    public final EventLogger errorMonitored = new EventLogger(Log.ERROR);
    public final EventLogger errorNotMonitored = new EventLogger(Log.ERROR);

    public MeasurementLog(HostState hostState) {
        super(hostState);
    }

    @Override
    public boolean isEligible() {
        // Answers false for every host state, without reading it.
        return false;
    }
}
