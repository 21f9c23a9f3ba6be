package start

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import channel.Dispatcher
import channel.PluginCall
import com.bribelia.dcalendar.MainActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * The program's start: Robolectric is the Android host. It registers the platform providers a device
 * would hold, launches MainActivity as Android would, then plays the Dart side from the JSON-lines file
 * named by -Dstart.input, printing one line per reply and one per event. See README.md.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun run() {
        // Also rejects the literal text ${start.input}, which is a placeholder that was never
        // substituted.
        val path = System.getProperty("start.input")?.takeIf { it.isNotBlank() && it != "\${start.input}" }
            ?: error("name the input file with -Dstart.input=<file>")
        // Blank lines and lines starting with # are skipped; every other line must be one JSON
        // object, or JSONObject throws.
        val lines = File(path).readLines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }
            .map { JSONObject(it) }
        // The providers and seed data are in place before MainActivity is created, so it sees them
        // at launch.
        DeviceProviders.install()
        DeviceProviders.seedSim()
        DeviceProviders.seedOwner()
        DeviceProviders.seedCalendar()
        val launch = lines.firstOrNull()?.optJSONObject("launch")
        val controller = Robolectric.buildActivity(MainActivity::class.java, launch?.let { intentOf(it) }).setup()
        val activity = controller.get()
        val messenger = activity.flutterEngine!!.binaryMessenger
        val listening = HashSet<String>()
        idle()
        for (i in (if (launch != null) 1 else 0) until lines.size) {
            val line = lines[i]
            when {
                line.has("intent") -> controller.newIntent(intentOf(line.getJSONObject("intent")))
                line.has("notify") -> activity.contentResolver.notifyChange(Uri.parse(line.getString("notify")), null)
                line.has("grant") || line.has("deny") -> answerPermissions(activity, line.has("grant"))
                else -> {
                    val channel = line.getString("channel")
                    val method = line.getString("method")
                    // add is true only the first time, so each channel gets one Dart-side event
                    // handler.
                    if (listening.add(channel)) {
                        messenger.setDartHandler(channel) { println("event $channel: ${json(it)}") }
                    }
                    var replied = false
                    messenger.dartSend(channel, PluginCall(method, plain(line.opt("args")))) {
                        replied = true
                        println("$channel $method -> " + reply(it))
                    }
                    // A reply may come later from a worker; one that waits for the user comes with the answer.
                    val next = lines.getOrNull(i + 1)
                    // If the next line answers a permission request, the deadline is now and the
                    // loop below never runs; the reply is printed when that line is handled.
                    val waitsForUser = next != null && (next.has("grant") || next.has("deny"))
                    // Otherwise the reply is awaited for up to 15 s, idling every 5 ms.
                    val deadline = System.currentTimeMillis() + if (waitsForUser) 0 else 15_000
                    while (!replied && System.currentTimeMillis() < deadline) {
                        idle()
                        Thread.sleep(5)
                    }
                    // A call that waits for the user prints nothing here, because its reply comes
                    // later.
                    if (!replied && !waitsForUser) println("$channel $method -> no reply")
                }
            }
            idle()
        }
        // Tears the activity down through pause, stop and destroy, so its teardown callbacks run.
        controller.pause().stop().destroy()
    }

    /** Runs what is due on the main looper, and what a short debounce has queued. */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

    private fun reply(r: Any?): String = when {
        // BinaryMessenger replies null when the channel has no handler, so anything that is not a
        // Dispatcher means no handler.
        r !is Dispatcher -> "no handler"
        !r.implemented -> "notImplemented"
        r.errorCode != null -> "error ${r.errorCode}: ${r.errorMessage}"
        else -> json(r.value)
    }

    /** The user answers the activity's pending permission request, as the permission screen would. */
    private fun answerPermissions(activity: MainActivity, granted: Boolean) {
        // Consumes the pending request; when there is none, one line is printed and the method
        // returns.
        val request = shadowOf(activity).nextStartedActivityForResult ?: return println("no permission request")
        val names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        if (granted) shadowOf(activity.application).grantPermissions(*names)
        else shadowOf(activity.application).denyPermissions(*names)
        // One result per name. For example, two granted names give [0, 0], and two denied names
        // give [-1, -1].
        val results = IntArray(names.size) {
            if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results))
    }

    private fun intentOf(o: JSONObject): Intent {
        // The action defaults to ACTION_MAIN.
        val intent = Intent(o.optString("action", Intent.ACTION_MAIN))
        if (o.has("type")) intent.type = o.getString("type")
        val extras = o.optJSONObject("extras")
        // Every extra is put as a String, so 5 becomes "5".
        extras?.keys()?.forEach { intent.putExtra(it, extras.get(it).toString()) }
        return intent
    }

    /** JSON to the plain values the Flutter codec would hand over. */
    private fun plain(v: Any?): Any? = when (v) {
        null, JSONObject.NULL -> null
        is JSONObject -> v.keys().asSequence().associateWith { plain(v.get(it)) }
        is JSONArray -> (0 until v.length()).map { plain(v.get(it)) }
        is Long -> if (v in Int.MIN_VALUE..Int.MAX_VALUE) v.toInt() else v
        else -> v
    }

    private fun json(v: Any?): String = when (v) {
        null -> "null"
        is String -> JSONObject.quote(v)
        else -> JSONObject.wrap(v)?.toString() ?: v.toString()
    }.replace("\\/", "/")
}
