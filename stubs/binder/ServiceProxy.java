// Stand-in for a Play-services service proxy (the default-kind remote call's service).
package binder;

import android.os.IBinder;

public class ServiceProxy extends BaseProxy {
    public ServiceProxy(IBinder remote, String descriptor) { super(remote, descriptor); }
}
