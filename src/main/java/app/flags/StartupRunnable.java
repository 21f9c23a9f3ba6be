package app.flags;

import app.tagged.TaggedRunnable;

import com.google.android.gms.internal.firebase_auth_api.y4;

import java.util.Objects;

public final class StartupRunnable implements Runnable {
  public final y4 session;
  public final long startMillis;
  public final long endMillis;

  public StartupRunnable(y4 session, long startMillis, long endMillis) {
    Objects.requireNonNull(session);
    this.session = session;
    this.startMillis = startMillis;
    this.endMillis = endMillis;
  }

  @Override
  public final void run() {
    // The session's c field must be a MainThreadController whose host is a HostState, or these
    // casts throw ClassCastException.
    MainThreadController controller = (MainThreadController) this.session.c;
    HostRecord hostRecord = ((HostState) controller.host).record;
    HostState.checkInitialized(hostRecord);
    // Work is re-posted through the host record rather than done on the calling thread.
    hostRecord.post(new TaggedRunnable(this, 14));
  }
}
