/*
 * Runs one of sixteen small actions, chosen by an integer kind, on two stored arguments, so that
 * each action can be posted anywhere a plain Runnable is accepted. run casts first and second to
 * the types its branch expects. Each kind must therefore be built with matching argument types, or
 * the cast throws ClassCastException. Kinds 0 to 14 have their own branches, and any other value
 * falls through to font delivery. The class holds no state of its own; the shared state sits in
 * the arguments, such as SyncState and WorkQueue.
 */
package app.tasks

import android.app.Activity
import android.app.job.JobParameters
import android.content.Intent
import android.graphics.Typeface
import android.provider.ContactsContract
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.Uninterruptibles
import com.google.firebase.FirebaseApp
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import activity.ResultCallback
import callbacks.Callback
import channel.FlutterResult
import contacts.PickRequest
import dispatch.Dispatcher
import event.Listener as EventSink
import fonts.FontCallback
import futures.ListenableAdapter
import hashing.HashProvider
import lists.ChangeList
import messages.Event
import observers.ResultObserver
import outcomes.Outcome
import sync.Change
import sync.ChangeType
import sync.SyncState
import lists.ListUtil
import work.Checkable
import work.WorkItem
import work.WorkQueue
import work.WorkState

/**
 * JvmField exposes kind, first and second as plain public fields with no getters, so Java callers
 * read them directly.
 */
class DispatchRunnable(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : Runnable {

    // Forwards the result of a source future into the adapter (kind 12).
    constructor(future: ListenableAdapter, source: ListenableFuture<*>, marker: Int) : this(12, future, source)

    /**
     * The suppression covers the unchecked casts to generic types such as Map<String, Int> and
     * ListenableFuture<*>.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            0 -> resetMessaging(first as MessagingState, second as TaskCompletionSource<Void?>)
            1 -> deleteFirebaseApp(first as String, second as TaskCompletionSource<Void>)
            2 -> runBackgroundCallback(first as Intent, second as CountDownLatch)
            3 -> reportError(first as FlutterResult, second as String)
            4 -> reportChanges(first as SyncState, second as Map<String, Int>)
            5 -> notifyUpdate(first as SyncState, second as String)
            6 -> pickContact(first as Activity, second as PickRequest)
            7 -> forwardToTarget(first as Dispatcher, second)
            8 -> addResultObserver(first as FragmentActivity, second as ResultCallback)
            9 -> switchState(first as WorkItem, second as WorkState)
            10 -> startItem(first as WorkQueue, second as WorkItem)
            11 -> sendEvent(first as EventSink, second as Event)
            12 -> forwardResult(first as ListenableAdapter, second as ListenableFuture<*>)
            13 -> completeWith(first as ListenableAdapter, second as Outcome)
            14 -> finishJob(first as JobInfoSchedulerService, second as JobParameters)
            else -> deliverFont(first as FontCallback, second as Typeface)
        }
    }

    /**
     * Any exception from reset or from clearing the cache goes into the task instead of escaping
     * on the executor thread. Success is set only after both steps finish.
     */
    private fun resetMessaging(service: MessagingState, result: TaskCompletionSource<Void?>) {
        try {
            service.reset()
            MessagingState.cache.clear()
            result.setResult(null)
        } catch (e: Exception) {
            result.setException(e)
        }
    }

    /**
     * FirebaseApp.getInstance throws IllegalStateException when no app has that name, so deleting
     * an absent app also completes successfully.
     */
    private fun deleteFirebaseApp(appName: String, result: TaskCompletionSource<Void>) {
        try {
            FirebaseApp.getInstance(appName).delete()
            result.setResult(null)
        } catch (e: IllegalStateException) {
            result.setResult(null)
        } catch (e: Exception) {
            result.setException(e)
        }
    }

    /**
     * The latch is passed through unchanged; this branch neither waits on it nor counts it down.
     */
    private fun runBackgroundCallback(intent: Intent, latch: CountDownLatch) {
        FlutterFirebaseMessagingBackgroundService.flutterBackgroundExecutor
            .executeDartCallbackInBackgroundIsolate(intent, latch)
    }

    /**
     * The message is reported under a fixed error code, with no details object.
     */
    private fun reportError(result: FlutterResult, message: String) {
        result.error("flutter_contacts_error", message, null)
    }

    // Compares the current hashes with the previous ones and reports added, updated and removed keys.
    private fun reportChanges(state: SyncState, previous: Map<String, Int>) {
        val hashSource = state.hashProvider.get() as HashProvider
        val callback = Callback(state, 1)
        val hashes = hashSource.hashes()
        val changes: ChangeList<Change> = ListUtil.newChangeList()
        // Example: previous {a=1, b=2, d=5} and hashes {a=1, b=3, c=4} give b UPDATED and c ADDED
        // here, and d REMOVED in the second loop. a is unchanged and produces nothing.
        for ((key, value) in hashes) {
            if (!previous.containsKey(key)) {
                changes.add(Change(ChangeType.ADDED, key))
            } else {
                val prev = previous[key]
                // A key whose stored value is null counts as updated.
                if (prev == null || prev != value) {
                    changes.add(Change(ChangeType.UPDATED, key))
                }
            }
        }
        for (key in previous.keys) {
            if (!hashes.containsKey(key)) {
                changes.add(Change(ChangeType.REMOVED, key))
            }
        }
        val frozen = ListUtil.freeze(changes)
        // The callback runs only when at least one change was found. The new hashes are stored
        // either way, so the next call diffs against this snapshot.
        frozen.takeIf { !it.isEmpty() }
            ?.let { callback.invoke(it) }
        state.hashes = hashes
    }

    private fun notifyUpdate(state: SyncState, item: String) {
        // If no listener is set, the item is dropped.
        state.listener?.onUpdate(item)
    }

    /**
     * The request code from the PickRequest comes back with the activity result, which lets the
     * result handler tell this pick apart from other requests.
     */
    private fun pickContact(activity: Activity, request: PickRequest) {
        val intent = Intent(Intent.ACTION_PICK)
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE)
        activity.startActivityForResult(intent, request.requestCode)
    }

    private fun forwardToTarget(dispatcher: Dispatcher, key: Any?) {
        (dispatcher.target as Dispatcher).dispatch(key)
    }

    /**
     * The observer is tied to the same owner, so it receives that owner's lifecycle events from
     * this point on.
     */
    private fun addResultObserver(activity: LifecycleOwner, callback: ResultCallback) {
        activity.lifecycle.addObserver(ResultObserver(1, callback, activity))
    }

    /**
     * The order matters here. The starter runs while item.state still holds the old state, and the
     * finisher runs after the new state is assigned.
     */
    private fun switchState(item: WorkItem, newState: WorkState) {
        newState.starter.run()
        item.state = newState
        item.finisher.run()
    }

    /**
     * Everything runs under the queue's lock. The running set is copied before the item is added,
     * so the loop below only reprocesses items that were already running and does not process this
     * item twice.
     */
    private fun startItem(queue: WorkQueue, item: WorkItem) {
        synchronized(queue) {
            val queuedTaskCopy = HashSet(queue.running)
            queue.waiting.remove(item)
            queue.running.add(item)
            val state = item.state
            val holder = state?.holder
            // The key is removed when the state or holder is missing or the checkable is not done.
            // Items whose check is done keep their key.
            if (state == null || holder == null ||
                !(holder.checkable as Checkable).isDone()
            ) {
                if (item.state?.key() != null) {
                    queue.keys.remove(item.state?.key())
                }
            }
            queue.process(item)
            for (queuedTask in queuedTaskCopy) {
                queue.process(queuedTask)
            }
        }
    }

    private fun sendEvent(channel: EventSink, event: Event) {
        channel.onEvent(event)
    }

    /**
     * A cancelled source clears pending and cancels the adapter without interrupting it. Otherwise
     * the call blocks until the source finishes, ignoring interrupts, and an ExecutionException is
     * unwrapped so the adapter fails with the real cause.
     */
    private fun forwardResult(future: ListenableAdapter, source: ListenableFuture<*>) {
        try {
            if (source.isCancelled()) {
                future.pending = null
                future.cancel(false)
            } else {
                try {
                    future.complete(Uninterruptibles.getUninterruptibly(source))
                } catch (e: ExecutionException) {
                    future.fail(e.cause)
                } catch (t: Throwable) {
                    future.fail(t)
                }
            }
        } finally {
            future.complete(null)
        }
    }

    private fun completeWith(future: ListenableAdapter, outcome: Outcome) {
        future.complete(outcome)
    }

    private fun finishJob(service: JobInfoSchedulerService, params: JobParameters) {
        // Passing false tells the scheduler not to reschedule this job.
        service.jobFinished(params, /* wantsReschedule= */ false)
    }

    private fun deliverFont(callback: FontCallback, result: Typeface) {
        callback.onFontLoaded(result)
    }
}
