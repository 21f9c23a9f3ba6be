// Stand-in for Play-services' cloud-messaging callback binder: the service's reply (status,
// message, Bundle) completes the task.
package messaging;

import com.google.android.gms.tasks.TaskCompletionSource;

public class ResultBinder extends binder.ResultCallback {
    public ResultBinder(MessagingClient client, TaskCompletionSource source) { super(0, source); }
}
