// Stand-in for Play-services' telemetry reporting service proxy.
package reporting;

import android.os.IBinder;

public class ReportingService extends binder.BaseProxy {
    public ReportingService(IBinder remote, String descriptor) { super(remote, descriptor); }
}
