package app.tagged;

import app.flags.StartupRunnable;

// A step run later on a worker; kind 14 hands a StartupRunnable's interval to its session.
public final class TaggedRunnable implements Runnable {
   public final Object target;
   public final int kind;

   public TaggedRunnable(Object target, int kind) {
      this.target = target;
      this.kind = kind;
   }

   @Override
   public void run() {
      // Other kinds do nothing; for kind 14 a target that is not a StartupRunnable makes the cast
      // throw.
      if (kind == 14) {
         StartupRunnable r = (StartupRunnable) target;
         r.session.record(r.startMillis, r.endMillis);
      }
   }
}
