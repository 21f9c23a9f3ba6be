// Stand-in for a Flutter engine outline class: turns off the scrim behind the nav bar (API 29).
package io.flutter.plugin.platform

import android.view.Window

object h_2 {
    fun r(window: Window) {
        window.isNavigationBarContrastEnforced = false
    }
}
