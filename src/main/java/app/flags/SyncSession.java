package app.flags;

/** The host's session: open until stopped or timed out, keeping the end time. */
public final class SyncSession extends BaseHostHelper {
    public boolean open = true;
    public boolean timedOut;
    public long endTime;

    public SyncSession(HostState hostState) {
        super(hostState);
    }

    @Override
    public boolean isEligible() {
        return false;
    }

    public void stop(long elapsedRealtime) {
        open = false;
        endTime = elapsedRealtime;
    }

    public void onTimeout(long elapsedRealtime) {
        // Stops first and then flags the timeout, so a timed-out session is also closed and has
        // its end time.
        stop(elapsedRealtime);
        timedOut = true;
    }
}
