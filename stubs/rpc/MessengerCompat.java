// Stand-in for Play-services' MessengerCompat: wraps the gms IMessengerCompat binder.
package rpc;

import android.os.IBinder;

public class MessengerCompat {
    public final IBinder binder;

    public MessengerCompat(IBinder binder) { this.binder = binder; }
}
