package app.tasks

import app.tasks.DispatchRunnable as DR
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.util.concurrent.Futures
import com.google.firebase.FirebaseApp
import dispatch.Dispatcher
import futures.ListenableAdapter
import hashing.HashProvider
import java.io.IOException
import java.util.concurrent.ExecutionException
import java.util.function.Supplier
import messages.Event
import org.junit.Assert.*
import org.junit.Test
import outcomes.Outcome
import sync.Change
import sync.ChangeType.*
import sync.SyncState
import work.*

class DispatchRunnableTest {
    private fun run(kind: Int, a: Any?, b: Any?) = DR(kind, a, b).run()
    private fun sink(got: MutableList<Any?>) = object : event.Listener { override fun onEvent(event: Any?) { got += event } }

    @Test fun k0ResetsOrFailsTask() {
        val s = MessagingState().apply { registrations["onMessage"] = 1 }
        MessagingState.cache["k"] = 1
        val t = TaskCompletionSource<Void?>()
        // Kind 0 clears both the instance registrations and the shared static cache, then
        // completes the task with null.
        run(0, s, t)
        assertTrue(s.registrations.isEmpty() && MessagingState.cache.isEmpty())
        assertTrue(t.task.isSuccessful); assertNull(t.task.result)
        val boom = IllegalStateException()
        val f = TaskCompletionSource<Void?>()
        // An exception from reset fails the task with that same exception instead of escaping run.
        run(0, object : MessagingState() { override fun reset() = throw boom }, f)
        assertSame(boom, f.task.exception)
    }

    @Test fun k1DeletesNamedApp() {
        FirebaseApp.initializeApp("x")
        val t = TaskCompletionSource<Void>(); val u = TaskCompletionSource<Void>()
        // Deleting an app name that doesn't exist still completes the task successfully.
        run(1, "x", t); run(1, "none", u)
        assertThrows(IllegalStateException::class.java) { FirebaseApp.getInstance("x") }
        assertTrue(t.task.isSuccessful && u.task.isSuccessful)
    }

    @Test fun k3AnswersContactsError() {
        val d = channel.Dispatcher(null)
        // The error code is always "flutter_contacts_error", the message comes from b and details
        // stay null.
        run(3, d, "bad")
        assertEquals(listOf("flutter_contacts_error", "bad", null), listOf(d.errorCode, d.errorMessage, d.errorDetails))
    }

    @Test fun k4DiffsAndAlwaysReplacesSnapshot() {
        var current = mapOf("a" to 1, "b" to 3, "c" to 4)
        val got = mutableListOf<Any?>()
        val state = SyncState(Supplier { HashProvider { current } }).apply { sink = sink(got) }
        run(4, state, mapOf("a" to 1, "b" to 2, "d" to 5))
        // b is the older snapshot. A changed value is UPDATED, a key only in current is ADDED and
        // a key only in b is REMOVED, and the unchanged "a" is omitted.
        assertEquals(listOf(listOf(Change(UPDATED, "b"), Change(ADDED, "c"), Change(REMOVED, "d"))), got)
        // Listeners get a read-only list.
        assertThrows(UnsupportedOperationException::class.java) { (got[0] as MutableList<*>).clear() }
        assertSame(current, state.hashes)
        current = mapOf("a" to 0)
        run(4, state, current)
        // When nothing differs, no event is sent, but the stored snapshot is still replaced.
        assertEquals(1, got.size); assertSame(current, state.hashes)
    }

    @Test fun k5ForwardsToListenerIfAny() {
        val state = SyncState(Supplier { null })
        // Without a listener, kind 5 does nothing and does not throw.
        run(5, state, "id")
        val got = mutableListOf<String>()
        state.listener = SyncState.Listener { got += it }
        run(5, state, "id")
        assertEquals(listOf("id"), got)
    }

    @Test fun k7DispatchesToTarget() {
        val got = mutableListOf<Any?>()
        // Kind 7 goes to the wrapped target, never to d1's own dispatch.
        val d1 = object : Dispatcher(Dispatcher(null) { got += it }) { override fun dispatch(key: Any?) = fail() }
        run(7, d1, "key")
        assertEquals(listOf("key"), got)
    }

    @Test fun k9StartsThenSwitchesThenFinishes() {
        val log = mutableListOf<String>()
        val old = WorkState({}, null, null)
        lateinit var item: WorkItem
        val new = WorkState({ log += "start " + (item.state === old) }, null, null)
        item = WorkItem(old) { log += "finish " + (item.state === new) }
        run(9, item, new)
        // The new state is already set on the item both when it starts and when it finishes.
        assertEquals(listOf("start true", "finish true"), log)
    }

    @Test fun k10MovesToRunningUnderLock() {
        fun go(done: Boolean, stated: Boolean): Pair<WorkQueue, List<WorkItem>> {
            val order = mutableListOf<WorkItem>()
            lateinit var q: WorkQueue
            // Every move to running must happen while the queue's lock is held.
            q = WorkQueue { assertTrue(Thread.holdsLock(q)); order += it }
            val i = WorkItem(if (stated) WorkState({}, WorkState.Holder(Checkable { done }), "k") else null) {}
            q.waiting += i; q.running += WorkItem(null) {}; q.keys["k"] = i
            run(10, q, i)
            assertTrue(q.waiting.isEmpty() && i in q.running && q.running.size == 2)
            // The moved item is reported first, ahead of the items already running.
            assertEquals(listOf(i) + (q.running - i), order)
            return q to order
        }
        // The key is dropped only when the item has a state whose check is not done. It stays when
        // the check is done or when there is no state.
        assertFalse("k" in go(done = false, stated = true).first.keys)
        assertTrue("k" in go(done = true, stated = true).first.keys)
        assertTrue("k" in go(done = false, stated = false).first.keys)
    }

    @Test fun k11DeliversEventToSink() {
        val got = mutableListOf<Any?>()
        val e = Event()
        run(11, sink(got), e)
        assertEquals(listOf(e), got)
    }

    @Test fun k12k13SettleAdapter() {
        val a = ListenableAdapter()
        run(12, a, Futures.immediateFuture("v"))
        assertEquals("v", a.get())
        val e = IOException()
        val b = ListenableAdapter()
        DR(b, Futures.immediateFailedFuture<Any>(e), 0).run()
        // A failed source settles the adapter with the same cause wrapped in ExecutionException.
        assertSame(e, assertThrows(ExecutionException::class.java) { b.get() }.cause)
        var c = ListenableAdapter().apply { pending = "source" }
        run(12, c, Futures.immediateCancelledFuture<Any>())
        // A cancelled source cancels the adapter and clears its pending reference.
        assertTrue(c.isCancelled); assertNull(c.pending)
        val o = Outcome()
        run(13, ListenableAdapter().also { c = it }, o)
        assertSame(o, c.get())
    }
}
