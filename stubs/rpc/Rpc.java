// Stand-in for the cloud-messaging RPC to Play services: the request goes to an in-process
// responder, whose reply (or failure) completes the returned task.
package rpc;

import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.function.Function;

public class Rpc {
    private final Function<Bundle, Bundle> responder;

    public Rpc(Function<Bundle, Bundle> responder) { this.responder = responder; }

    public Task<Bundle> sendRequest(Bundle request) {
        TaskCompletionSource<Bundle> source = new TaskCompletionSource<>();
        try {
            source.setResult(responder.apply(request));
        } catch (RuntimeException e) {
            source.setException(e);
        }
        return source.getTask();
    }
}
