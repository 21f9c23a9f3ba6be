/*
 * Writes messages to android.util.Log under the tag FA at the priority fixed in the constructor.
 * The argument variants append a colon and then their arguments separated by commas, using string
 * concatenation, so a null argument prints as null.
 */
package app.flags;

import android.util.Log;

/** One log level of the measurement log, writing to android.util.Log. */
public final class EventLogger {
    public final int priority;

    public EventLogger(int priority) {
        this.priority = priority;
    }

    public void log(String msg) {
        Log.println(priority, "FA", msg);
    }

    public void logWithArg(Object arg, String msg) {
        log(msg + ": " + arg);
    }

    public void logWithTwoArgs(Object a1, Object a2, String msg) {
        // For example, arguments 1 and 2 with message x log "x: 1, 2".
        log(msg + ": " + a1 + ", " + a2);
    }

    public void logWithThreeArgs(String msg, Object a1, Object a2, Object a3) {
        log(msg + ": " + a1 + ", " + a2 + ", " + a3);
    }
}
