// Stand-in for Play-services' auth service proxy.
package auth;

import android.os.IBinder;

public class ResponseHolder extends binder.BaseProxy {
    public ResponseHolder(IBinder remote, String descriptor) { super(remote, descriptor); }
}
