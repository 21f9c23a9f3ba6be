package app.flags;

/** Owns host tasks and starts upload runs; there is no upload server, so it counts the starts. */
public class TaskQueue {
    public int starts;

    public void start() {
        // Counts one start per call.
        starts++;
    }
}
