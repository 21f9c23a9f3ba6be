// Stand-in for androidx WindowCompat (setDecorFitsSystemWindows only): edge-to-edge for the main activity.
package androidx.core.view

import android.os.Build
import android.view.View
import android.view.Window

object WindowCompat {
    /** Edge-to-edge: whether the decor view fits the system windows. */
    @JvmStatic
    fun setDecorFitsSystemWindows(window: Window, decorFitsSystemWindows: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) return window.setDecorFitsSystemWindows(decorFitsSystemWindows)
        val flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        val view = window.decorView
        @Suppress("DEPRECATION")
        view.systemUiVisibility = if (decorFitsSystemWindows) view.systemUiVisibility and flags.inv() else view.systemUiVisibility or flags
    }
}
