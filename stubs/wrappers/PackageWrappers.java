// Stand-in for Play-services' package-manager wrapper.
package wrappers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class PackageWrappers {
    private final Context context;

    private PackageWrappers(Context context) { this.context = context; }

    public static PackageWrappers get(Context context) { return new PackageWrappers(context); }

    /**
     * Play services' wrapper takes packageName first, then flags.
     */
    public PackageInfo getPackageInfo(int flags, String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }
}
