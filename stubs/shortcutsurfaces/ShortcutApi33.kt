// Stand-in for ShortcutInfoCompat's API 33 builder call.
package shortcutsurfaces

import android.content.pm.ShortcutInfo

object ShortcutApi33 {
    fun configure(b: ShortcutInfo.Builder) = b.setExcludedFromSurfaces(0)
}
