// Stand-in for the cloud-messaging RPC's continuations.
package rpc;

import android.os.Bundle;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class RpcContinuations {
    /** A reply that is itself a "google.messenger" hand-off gives null; any other reply is the result. */
    public static final SuccessContinuation<Bundle, Bundle> unwrapResult = reply -> {
        TaskCompletionSource<Bundle> source = new TaskCompletionSource<>();
        source.setResult(reply != null && reply.containsKey("google.messenger") ? null : reply);
        return source.getTask();
    };
}
