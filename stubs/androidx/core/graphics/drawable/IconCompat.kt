// Stand-in for androidx IconCompat (resource icons only): the icon of the sharing shortcuts.
package androidx.core.graphics.drawable

import android.content.Context
import android.graphics.drawable.Icon

class IconCompat private constructor(private val resPackage: String, private val resId: Int) {
    /** The platform icon of this resource. */
    fun toIcon(context: Context?): Icon = Icon.createWithResource(resPackage, resId)

    companion object {
        @JvmStatic
        fun createWithResource(context: Context, resId: Int) = IconCompat(context.packageName, resId)
    }
}
