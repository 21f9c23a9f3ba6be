// Stand-in for the Flutter engine's FlutterActivity: a plain Activity that creates an in-process
// engine in onCreate and hands it to the configureFlutterEngine hook. It renders no Dart UI.
package ui

import android.app.Activity
import android.os.Bundle

open class BaseActivity : Activity() {
    var flutterEngine: FlutterEngine? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val engine = FlutterEngine()
        flutterEngine = engine
        configureFlutterEngine(engine)
    }

    /** The engine hook: subclasses register their channels here. */
    open fun configureFlutterEngine(flutterEngine: FlutterEngine) {}

    override fun onDestroy() {
        flutterEngine?.destroy()
        super.onDestroy()
    }
}
