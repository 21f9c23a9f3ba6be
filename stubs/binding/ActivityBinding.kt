// Stand-in for the Flutter embedding's activity binding and its activity-result listener type.
package binding

import android.app.Activity

interface ActivityBinding {
    fun getActivity(): Activity
    fun onEvent(listener: ResultListener)
}

interface ResultListener
