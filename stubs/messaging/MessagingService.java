// Stand-in for Play-services' cloud-messaging service proxy: one-way calls to its binder.
package messaging;

import android.os.IBinder;

public class MessagingService extends binder.BaseProxy {
    public MessagingService(IBinder remote) {
        super(remote, "com.google.android.gms.cloudmessaging.internal.ICloudMessagingService");
    }
}
