package app.tasks

import activity.ResultCallback
import android.app.Activity
import android.app.job.JobParameters
import android.content.Intent
import android.graphics.Typeface
import android.os.Looper
import android.provider.ContactsContract
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import contacts.PickRequest
import fonts.FontCallback
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService
import java.util.concurrent.CountDownLatch
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DispatchRunnableAndroidTest {
    private fun run(kind: Int, a: Any?, b: Any?) = DispatchRunnable(kind, a, b).run()

    @Test fun k2RunsBackgroundHandler() {
        var got: Any? = null
        var answer: () -> Unit = {}
        // Kind 2 passes the "notification" extra to the background handler along with a completion
        // function.
        FlutterFirebaseMessagingBackgroundService.flutterBackgroundExecutor.backgroundHandler = { m, done -> got = m; answer = done }
        val latch = CountDownLatch(1)
        run(2, Intent().putExtra("notification", "msg"), latch)
        // The latch is not counted down until the handler calls its completion.
        assertEquals("msg", got); assertEquals(1, latch.count)
        answer()
        assertEquals(0, latch.count)
    }

    @Test fun k6StartsContactPickerForRequestCode() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The request code comes from PickRequest, and the result returns to onActivityResult with
        // it.
        run(6, activity, PickRequest(42))
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, started.intent.action)
        assertEquals(ContactsContract.Contacts.CONTENT_TYPE, started.intent.type)
        assertEquals(42, started.requestCode)
    }

    @Test fun k8ObserverFollowsLifecycle() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val events = mutableListOf<Lifecycle.Event>()
        run(8, controller.get(), ResultCallback { events += it })
        controller.pause().stop().destroy()
        // The observer is added after setup yet still receives the earlier create, start and
        // resume events.
        assertEquals(Lifecycle.Event.values().toList(), events)
    }

    @Test fun k14FinishesJobWithoutReschedule() {
        val service = Robolectric.buildService(JobInfoSchedulerService::class.java).get()
        // The constructor is picked by its 13-parameter shape because JobParameters has no public
        // constructor.
        val params = JobParameters::class.java.constructors.first { it.parameterCount == 13 }
            .newInstance(null, null, 1, null, null, null, 0, false, false, false, null, null, null) as JobParameters
        assertTrue(service.onStartJob(params))
        shadowOf(Looper.getMainLooper()).idle()
        // The job ends once the main looper runs, and it asks for no reschedule.
        assertTrue(shadowOf(service).isJobFinished); assertFalse(shadowOf(service).isRescheduleNeeded)
    }

    @Test fun otherKindsDeliverLoadedFont() {
        val got = mutableListOf<Typeface>()
        val cb = object : FontCallback {
            override fun onFontLoaded(typeface: Typeface) { got += typeface }
            override fun onFontFailed(reason: Int) = fail()
        }
        // Any kind not handled elsewhere treats a as a FontCallback and b as the loaded typeface.
        run(15, cb, Typeface.DEFAULT)
        assertEquals(listOf(Typeface.DEFAULT), got)
    }
}
