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
 * Work Holder posts for later. Kind 10 hands a logged event (first, second, third = origin, name, params) to the
 * measurement service on its worker. Kind 11 (first, second, third = next panel, item, menu) closes the panel
 * after the hovered one and opens the item's submenu.
 */
class DelayedTask(private val owner: Holder, private val first: Any?, private val second: Any?, private val third: Any?,
                  private val kind: Int, flag: Boolean) : Runnable {
    override fun run() {
        val target = owner.target
        when (kind) {
            // Params may be null; origin and name must be Strings or the casts throw.
            10 -> (target as MeasurementService).logEventOnWorker(first as String, second as String, third as Bundle?)
            11 -> {
                val popup = target as CascadingPopup
                val nextPanel = first as MenuInfo?
                val item = second as MenuItemImpl
                if (nextPanel != null) {
                    // The flag is set only around this close call, so only that panel closes
                    // immediately.
                    popup.shouldCloseImmediately = true
                    nextPanel.menu.close(false)
                    popup.shouldCloseImmediately = false
                }
                // Disabled items and items without a submenu open nothing; FLAG_PERFORM_NO_CLOSE
                // keeps the popup open.
                if (item.isEnabled && item.hasSubMenu()) {
                    (third as MenuBuilder).performItemAction(item, Menu.FLAG_PERFORM_NO_CLOSE)
                }
            }
        }
    }
}
