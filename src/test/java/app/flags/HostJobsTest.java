/*
 * Robolectric tests for host-side jobs that share one HostState built on the test application. A
 * new HostState reports three components, all counted as initialised, and each
 * MainThreadController adds one more component. The tests cover counting and one-time
 * initialisation, a lazily made main-looper handler, view measurement along an axis, and jobs run
 * through ActionTask, DeferredAction and StartupRunnable. Timing checks advance the shadow main
 * looper and compare against SystemClock, and log checks read ShadowLog.
 */
package app.flags;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import com.google.android.gms.internal.firebase_auth_api.y4;
import handlers.MainHandler;
import java.util.List;
import layout.LayoutHandle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HostJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final HostState host = new HostState(app);

    /**
     * True when any INFO entry carries exactly this message.
     */
    private static boolean logged(String msg) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.type == Log.INFO && l.msg.equals(msg));
    }

    @Test
    public void guardCountsOnTheHostAndInitialisesOnce() {
        assertEquals(3, host.componentCount);
        assertEquals(3, host.initializedCount.get());
        MainThreadController c = new MainThreadController(host);
        // Constructing a controller raises componentCount, but initializedCount rises only when
        // initialize runs.
        assertEquals(4, host.componentCount);
        assertEquals("Not initialized", assertThrows(IllegalStateException.class, c::checkInitialized).getMessage());
        c.initialize();
        c.checkInitialized();
        assertEquals(4, host.initializedCount.get());
        // A second initialize throws instead of counting again.
        assertEquals("Can't initialize twice", assertThrows(IllegalStateException.class, c::initialize).getMessage());
        BaseHostHelper deferred = new BaseHostHelper(host) {
            @Override
            public boolean isEligible() {
                return true;
            }
        };
        // For this helper, which reports itself eligible, initialize neither marks it initialised
        // nor raises the host count.
        deferred.initialize();
        assertFalse(deferred.initialized);
        assertEquals(4, host.initializedCount.get());
    }

    @Test
    public void ensureHandlerMakesOneMainLooperHandlerAfterTheHostCheck() {
        MainThreadController c = new MainThreadController(host);
        c.ensureHandler();
        MainHandler handler = c.handler;
        assertSame(Looper.getMainLooper(), handler.getLooper());
        // A second ensureHandler keeps the first handler instead of making another.
        c.ensureHandler();
        assertSame(handler, c.handler);
        MainThreadController unready = new MainThreadController(host);
        // With the host record marked uninitialised, ensureHandler throws before it makes a
        // handler, so handler stays null.
        host.record.initialized = false;
        assertThrows(IllegalStateException.class, unready::ensureHandler);
        assertNull(unready.handler);
    }

    @Test
    public void orientationHelperMeasuresAlongItsAxis() {
        FrameLayout parent = new FrameLayout(app);
        parent.setPadding(10, 4, 20, 6);
        View child = new View(app);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(50, 50);
        lp.leftMargin = 5;
        lp.bottomMargin = 3;
        parent.addView(child, lp);
        parent.layout(0, 0, 200, 100);
        child.layout(30, 8, 80, 58);
        LayoutHandle handle = new LayoutHandle(parent);
        // Horizontal: the start is the child's left 30 minus leftMargin 5, which gives 25. The end
        // is the right 80, since there is no right margin. The padded range is 10 to 200 - 20 =
        // 180, which is 170 wide.
        ViewOrientationHelper h = ViewOrientationHelper.forOrientation(handle, 0);
        assertEquals(25, h.getDecoratedStart(child));
        assertEquals(80, h.getDecoratedEnd(child));
        assertEquals(10, h.getStartAfterPadding());
        assertEquals(180, h.getEndAfterPadding());
        assertEquals(170, h.getTotalSpace());
        // Vertical: the end is the bottom 58 plus bottomMargin 3, which gives 61. The space is 100
        // - 4 - 6 = 90.
        ViewOrientationHelper v = ViewOrientationHelper.forOrientation(handle, 1);
        assertEquals(61, v.getDecoratedEnd(child));
        assertEquals(90, v.getTotalSpace());
        // Only orientations 0 and 1 are accepted.
        assertEquals("invalid orientation", assertThrows(IllegalArgumentException.class,
                () -> ViewOrientationHelper.forOrientation(handle, 2)).getMessage());
        assertThrows(ClassCastException.class, h::assertMainThread);
    }

    @Test
    public void backgroundTimeoutEndsEngagementThenSessionOnTheMainThread() throws Exception {
        MainThreadController c = new MainThreadController(host);
        c.observer.update(true, true, 0);
        // Three seconds of main-looper time pass before the task runs.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        ActionTask task = new ActionTask(c.observer, new TaskQueue(), 0);
        // Task 0 ends engagement and visibility at the current time, and closes the host session
        // with the same end time.
        task.execute();
        long now = SystemClock.elapsedRealtime();
        assertFalse(c.observer.engaged || c.observer.visible);
        assertEquals(now, c.observer.time);
        assertFalse(host.session.open);
        assertEquals(now, host.session.endTime);
        Throwable[] err = new Throwable[1];
        // Running the same task off the main thread throws an IllegalStateException, which is
        // captured here and checked after join.
        Thread off = new Thread(() -> {
            try {
                task.execute();
            } catch (Throwable t) {
                err[0] = t;
            }
        });
        off.start();
        off.join();
        assertTrue(err[0] instanceof IllegalStateException);
    }

    @Test
    public void uploadIsPreparedAndLoggedBeforeItStarts() {
        UploadTask[] upload = new UploadTask[1];
        boolean[] seen = new boolean[2];
        // The queue notes, at the moment it starts, whether the upload was already prepared and
        // its start already logged.
        TaskQueue queue = new TaskQueue() {
            @Override
            public void start() {
                seen[0] = upload[0].prepared;
                seen[1] = logged("Starting upload from DelayedRunnable");
                super.start();
            }
        };
        upload[0] = new UploadTask(host, queue);
        new ActionTask(upload[0], queue, 1).execute();
        assertTrue(seen[0] && seen[1]);
        // The queue is started exactly once.
        assertEquals(1, queue.starts);
    }

    @Test
    public void triggerBroadcastGoesOnlyToTheNextPendingPackage() {
        MeasurementService service = new MeasurementService(host);
        // With no pending packages, nothing is broadcast, but the drain still runs once.
        new ActionTask(service, null, 2).execute();
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        assertEquals(1, service.drains);
        service.pendingPackages.add("com.example.a");
        // With one pending package, one broadcast goes to that package alone. The trigger time is
        // recorded, the send is logged and the pending list is emptied.
        new ActionTask(service, null, 2).execute();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("com.google.android.gms.measurement.TRIGGERS_AVAILABLE", sent.get(0).getAction());
        assertEquals("com.example.a", sent.get(0).getPackage());
        assertEquals(SystemClock.elapsedRealtime(), service.lastTriggerTime);
        assertTrue(logged("Sending trigger URI notification to app: com.example.a"));
        assertTrue(service.pendingPackages.isEmpty());
        assertEquals(2, service.drains);
    }

    @Test
    public void deferredActionsTimeOutAndStopTheHostSession() {
        // On a session, the action marks it timed out with end time 7.
        new DeferredAction(host.session, 7L).run();
        assertTrue(host.session.timedOut);
        assertEquals(7L, host.session.endTime);
        HostState other = new HostState(app);
        TextureHolder owner = new TextureHolder(other);
        owner.entry = "pending";
        // Through a texture holder, the action ends the other host's session at 9 without marking
        // it timed out, and clears the entry.
        new DeferredAction(owner, 9L).run();
        assertFalse(other.session.open || other.session.timedOut);
        assertEquals(9L, other.session.endTime);
        assertNull(owner.entry);
    }

    @Test
    public void startupIntervalRunsLaterOnTheHostWorker() {
        MainThreadController c = new MainThreadController(host);
        // run defers the work, so endMillis stays 0 until the main looper idles, and start and end
        // are then set to 100 and 250.
        new StartupRunnable(c.monitor, 100, 250).run();
        assertEquals(0, c.monitor.endMillis);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, c.monitor.startMillis);
        assertEquals(250, c.monitor.endMillis);
        // Given an object of another type, run throws a ClassCastException.
        assertThrows(ClassCastException.class, () -> new StartupRunnable(new y4("other"), 0, 0).run());
    }
}
