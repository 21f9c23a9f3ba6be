// Stand-in for the Flutter firebase_messaging plugin's background service and its executor, which runs the
// Dart background handler in a background isolate. Here a registered Kotlin handler stands in for Dart.
package io.flutter.plugins.firebase.messaging

import android.content.Intent
import java.util.concurrent.CountDownLatch

class FlutterFirebaseMessagingBackgroundService {
    companion object {
        @JvmField
        val flutterBackgroundExecutor = FlutterFirebaseMessagingBackgroundExecutor()
    }
}

class FlutterFirebaseMessagingBackgroundExecutor {
    /** The Dart background handler: gets the "notification" message and calls `done` when it has answered. */
    @Volatile var backgroundHandler: ((message: Any?, done: () -> Unit) -> Unit)? = null

    fun executeDartCallbackInBackgroundIsolate(intent: Intent, latch: CountDownLatch?) {
        @Suppress("DEPRECATION")
        val message = intent.extras?.get("notification")
        // With no handler there is nothing to wait for.
        val handler = backgroundHandler ?: return run { latch?.countDown() }
        handler(message) { latch?.countDown() }
    }
}
