// Stand-in for appcompat's MenuItemHoverListener.
package widget

import android.view.MenuItem
import menu.MenuBuilder
import menu.MenuItemImpl

interface MenuItemHoverListener {
    /**
     * Appcompat declares this parameter as MenuItem.
     */
    fun onItemHoverEnter(menu: MenuBuilder, item: MenuItemImpl)
    fun onItemHoverExit(menu: MenuBuilder, item: MenuItem)
}
