// Stand-in for appcompat's action-bar window-callback wrapper and its toolbar decor.
package appbar

import android.view.Window
import android.widget.Toolbar

class PanelCallbackWrapper(@JvmField var windowCallback: Window.Callback?, @JvmField val actionBar: ToolbarDecor)

class ToolbarDecor(@JvmField val toolbar: Toolbar)
