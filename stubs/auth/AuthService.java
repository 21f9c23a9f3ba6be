// Stand-in for Play-services' auth service proxy.
package auth;

import android.os.IBinder;

public class AuthService extends binder.BaseProxy {
    public AuthService(IBinder remote, String descriptor) { super(remote, descriptor); }
}
