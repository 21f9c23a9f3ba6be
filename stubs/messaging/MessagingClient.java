// Stand-in for Play-services' cloud-messaging client: the app context it works in.
package messaging;

import android.content.Context;

public class MessagingClient {
    public Context context;

    public MessagingClient(Context context) { this.context = context; }
}
