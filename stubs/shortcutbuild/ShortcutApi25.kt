// Stand-in for ShortcutInfoCompat's API 25 path: thin calls on ShortcutInfo.Builder.
package shortcutbuild

import android.content.Context
import android.content.pm.ShortcutInfo
import android.graphics.drawable.Icon
import android.os.PersistableBundle

object ShortcutApi25 {
    fun prepare() {}
    fun newBuilder(context: Context, id: String) = ShortcutInfo.Builder(context, id)
    fun setIcon(b: ShortcutInfo.Builder, icon: Icon) = b.setIcon(icon)
    /** The callers pass no text; nothing to set. */
    fun setLongLabel(b: ShortcutInfo.Builder) = b
    fun setDisabledMessage(b: ShortcutInfo.Builder) = b
    fun setCategories(b: ShortcutInfo.Builder, categories: Set<String>) = b.setCategories(categories)
    fun setRank(b: ShortcutInfo.Builder) = b.setRank(0)
    fun setExtras(b: ShortcutInfo.Builder, extras: PersistableBundle) = b.setExtras(extras)
}
