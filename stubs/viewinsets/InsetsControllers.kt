// Stand-ins for androidx WindowInsetsControllerCompat's per-API implementations (light/dark nav-bar icons).
package viewinsets

import android.view.View
import android.view.Window
import android.view.WindowInsetsController

open class InsetsControllerBase(val window: Window) {
    /** Below API 26 the nav-bar icons can't be switched. */
    open fun setLightNavigationBars(light: Boolean) {}
}

class InsetsControllerApi26(window: Window) : InsetsControllerBase(window) {
    @Suppress("DEPRECATION")
    override fun setLightNavigationBars(light: Boolean) {
        val v = window.decorView
        val flag = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        // Only the view flag; androidx also clears translucent-navigation and sets
        // draws-system-bar-backgrounds window flags when light.
        v.systemUiVisibility = if (light) v.systemUiVisibility or flag else v.systemUiVisibility and flag.inv()
    }
}

open class InsetsControllerApi30(window: Window) : InsetsControllerBase(window) {
    override fun setLightNavigationBars(light: Boolean) {
        val flag = WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
        window.insetsController?.setSystemBarsAppearance(if (light) flag else 0, flag)
    }
}

class InsetsControllerApi35(window: Window) : InsetsControllerApi30(window)
