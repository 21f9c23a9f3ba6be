// Stand-in for appcompat's menu-item hover listener.
package widget

import android.view.MenuItem
import menu.MenuBuilder
import menu.MenuItemImpl

interface ResultHandler {
    fun scheduleDelayedPanel(menu: MenuBuilder, item: MenuItemImpl)
    fun clearCallbacks(menu: MenuBuilder, item: MenuItem)
}
