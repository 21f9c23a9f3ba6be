// Stand-in for appcompat's ToolbarActionBar (its window callback) and its DecorToolbar.
package appbar

import android.view.Window
import android.widget.Toolbar

class PanelCallbackWrapper(@JvmField var windowCallback: Window.Callback?, @JvmField val decorToolbar: DecorToolbar)

class DecorToolbar(@JvmField val toolbar: Toolbar)
