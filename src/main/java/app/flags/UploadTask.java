package app.flags;

/** The uploader: prepares a run, then its scheduler starts it. */
public final class UploadTask extends BaseHostHelper {
    public final TaskQueue scheduler;
    public boolean prepared;

    public UploadTask(HostState hostState, TaskQueue scheduler) {
        super(hostState);
        this.scheduler = scheduler;
    }

    @Override
    public boolean isEligible() {
        return false;
    }

    public void prepare() {
        // Only marks the run as prepared; starting it is the scheduler's job.
        prepared = true;
    }
}
