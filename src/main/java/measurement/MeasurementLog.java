package measurement;

import app.flags.BaseHostHelper;
import app.flags.EventLogger;
import app.flags.HostState;

/** The host's log component: one EventLogger per level. */
public final class MeasurementLog extends BaseHostHelper {
    public final EventLogger verbose = new EventLogger(2);
    public final EventLogger debug = new EventLogger(3);
    public final EventLogger info = new EventLogger(4);
    public final EventLogger warning = new EventLogger(5);
    public final EventLogger warningMonitored = new EventLogger(5);
    public final EventLogger warningNotMonitored = new EventLogger(5);
    public final EventLogger error = new EventLogger(6);
    public final EventLogger errorMonitored = new EventLogger(6);
    public final EventLogger errorNotMonitored = new EventLogger(6);

    public MeasurementLog(HostState hostState) {
        super(hostState);
    }

    @Override
    public boolean isEligible() {
        return false;
    }
}
