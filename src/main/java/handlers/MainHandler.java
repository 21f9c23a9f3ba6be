package handlers;

import android.os.Handler;
import android.os.Looper;

/** A Handler bound to the given looper. */
public final class MainHandler extends Handler {
    public final int kind;

    public MainHandler(Looper looper, int kind) {
        super(looper);
        // kind is only stored; the handler adds no message handling of its own.
        this.kind = kind;
    }
}
