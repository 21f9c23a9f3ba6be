// Stand-in for the embedding's activity holder: the current activity and its result listeners.
package widget

import android.app.Activity
import binding.ResultListener

class ActivityHolder(@JvmField val activity: Activity) {
    @JvmField val listeners = ArrayList<ResultListener>()

    fun onEvent(listener: ResultListener) {
        listeners.add(listener)
    }
}
