package app.compat;

import android.app.BroadcastOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Keeps the API-34 broadcast calls out of their callers. */
public final class BroadcastCompat {
    public static void sendBroadcast(Context ctx, Intent intent, Bundle options) {
        ctx.sendBroadcast(intent, null, options);
    }

    public static BroadcastOptions prepareOptions(BroadcastOptions o) {
        return o.setShareIdentityEnabled(true);
    }
}
