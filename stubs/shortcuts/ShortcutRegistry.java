// Stand-in for androidx ShortcutManagerCompat's statics: the cached shortcut-listener list and saver.
package shortcuts;

import android.content.Context;
import java.util.List;

public class ShortcutRegistry {
    /** The shortcut listeners found in the manifest; null until the first update looks them up. */
    public static List<Object> listeners;
    private static Object saver;

    public static synchronized Object obtain(Context context) {
        if (saver == null) saver = new Object();
        return saver;
    }
}
