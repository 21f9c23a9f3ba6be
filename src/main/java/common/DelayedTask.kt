package common

import android.os.Bundle
import android.view.Menu
import app.flags.MeasurementService
import app.messaging.Holder
import menu.CascadingPopup
import menu.MenuBuilder
import menu.MenuInfo
import menu.MenuItemImpl

/**
 * Work Holder posts for later. Kind 10 hands a logged event (a, b, c = origin, name, params) to the
 * measurement service on its worker. Kind 11 (a, b, c = next panel, item, menu) closes the panel
 * after the hovered one and opens the item's submenu.
 */
class DelayedTask(private val owner: Any, private val a: Any?, private val b: Any?, private val c: Any?,
                  private val kind: Int, flag: Boolean) : Runnable {
    override fun run() {
        val target = (owner as Holder).target
        when (kind) {
            10 -> (target as MeasurementService).logEventOnWorker(a as String, b as String, c as Bundle?)
            11 -> {
                val popup = target as CascadingPopup
                val nextPanel = a as MenuInfo?
                val item = b as MenuItemImpl
                if (nextPanel != null) {
                    popup.shouldCloseImmediately = true
                    nextPanel.menu.close(false)
                    popup.shouldCloseImmediately = false
                }
                if (item.isEnabled && item.hasSubMenu()) {
                    (c as MenuBuilder).performItemAction(item, Menu.FLAG_PERFORM_NO_CLOSE)
                }
            }
        }
    }
}
