// Stand-in for Play-services' cloud-messaging callback binder of the versioned call.
package callbacks;

import com.google.android.gms.tasks.TaskCompletionSource;

public class VersionedResultBinder extends messaging.ResultBinder {
    public VersionedResultBinder(messaging.MessagingClient client, TaskCompletionSource source) { super(client, source); }
}
