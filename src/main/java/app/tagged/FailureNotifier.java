package app.tagged;

import fonts.FontCallback;

// Reports a failed font fetch with its reason code.
public final class FailureNotifier implements Runnable {
   private final FontCallback callback;
   private final int reason;

   public FailureNotifier(FontCallback callback, int reason) {
      this.callback = callback;
      this.reason = reason;
   }

   @Override
   public void run() {
      // The reason code is passed on unchanged.
      callback.onFontFailed(reason);
   }
}
