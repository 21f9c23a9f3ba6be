/*
 * Runs one of three jobs chosen by kind against a target whose type kind fixes. Kind 0 updates a
 * lifecycle observer and stops the host's sync session, kind 1 prepares and starts an upload, and
 * any other kind notifies at most one pending package and then drains triggers. Because the target
 * is cast inside execute, a target that does not match its kind fails here with
 * ClassCastException, not at construction.
 */
package app.flags;

import android.app.BroadcastOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import measurement.MeasurementLog;

public final class ActionTask extends BaseTask {

   /**
    * Selects the branch in execute: 0, 1, or any other value for the trigger-notification branch.
    */
   public final int kind;
   public final Object target;

   public ActionTask(Object target, TaskQueue owner, int kind) {
      super(owner);
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void execute() {
      switch (this.kind) {
         case 0:
            LifecycleObserver observer = (LifecycleObserver) this.target;
            // The main-thread assertion runs before any host state is read or changed.
            observer.controller.assertMainThread();
            HostState host = (HostState) observer.controller.host;
            // The getClass() result is unused; the call only throws NullPointerException when the
            // host clock is null.
            host.clock.getClass();
            // The observer is updated before the session is stopped, and each step reads
            // elapsedRealtime separately, so the two timestamps can differ slightly.
            observer.update(false, false, SystemClock.elapsedRealtime());
            SyncSession session = host.session;
            HostState.checkInitialized(session);
            host.clock.getClass();
            session.stop(SystemClock.elapsedRealtime());
            break;
         case 1:
            UploadTask upload = (UploadTask) this.target;
            upload.prepare();
            MeasurementLog log = ((HostState) upload.host).log;
            HostState.checkInitialized(log);
            log.info.log("Starting upload from DelayedRunnable");
            upload.scheduler.start();
            break;
         default:
            MeasurementService service = (MeasurementService) this.target;
            service.worker().check();
            long elapsedRealtime;
            // Notify the next pending package, if any, that trigger URIs are available
            String currentPackage = service.pendingPackages.pollFirst();
            // Only one package is taken per execution; any others stay queued for later runs.
            if (currentPackage != null) {
               service.clock().getClass();
               elapsedRealtime = SystemClock.elapsedRealtime();
               // The send time is recorded before the broadcast, so it is set even if sending
               // throws.
               service.lastTriggerTime = elapsedRealtime;
               service.logger().info.logWithArg(currentPackage, "Sending trigger URI notification to app");
               Intent intent = new Intent();
               intent.setAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
               intent.setPackage(currentPackage);
               Context ctx = service.host.context;
               if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                  // On API 34 and later the options let the receiver see the sender's identity,
                  // and the null permission means receivers need no permission.
                  ctx.sendBroadcast(intent);
               } else {
                  // API 34+ sends the broadcast with options
                  ctx.sendBroadcast(
                        intent,
                        null,
                        BroadcastOptions.makeBasic().setShareIdentityEnabled(true)
                              .toBundle()
                  );
               }
            }
            // Runs whether or not a package was polled.
            service.drainTriggers();
         }
      }
   }
