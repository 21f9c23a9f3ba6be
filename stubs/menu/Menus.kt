// Stand-ins for appcompat's menu internals: its item type, the menu callback and the cascading
// submenu popup's state.
package menu

import android.os.Handler
import android.os.Looper
import android.view.MenuItem

typealias MenuItemImpl = com.android.internal.view.menu.MenuItemImpl

interface MenuCallback {
    fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean
    fun onMenuModeChange(menu: MenuBuilder)
}

/** One showing panel. */
class MenuInfo(@JvmField val menu: MenuBuilder)

class CascadingPopup {
    @JvmField val handler = Handler(Looper.getMainLooper())
    @JvmField val showingMenus = ArrayList<MenuInfo>()
    @JvmField var shouldCloseImmediately = false
}
