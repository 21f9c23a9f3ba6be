// Stand-in for Play-services' availability check: reads the com.google.android.gms package.
// 0 = available, 1 = missing, 2 = older than needed, 3 = disabled.
package availability;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AvailabilityChecker {
    public static final AvailabilityChecker instance = new AvailabilityChecker();

    /**
     * No signature check here; Play-services returns 9 for a wrongly signed package.
     */
    public int getStatus(Context context, int minVersion) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
        if (info.versionCode < minVersion) return 2;
        return info.applicationInfo != null && !info.applicationInfo.enabled ? 3 : 0;
    }
}
