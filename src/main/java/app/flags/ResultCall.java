/*
 * A Callable that makes sure the owner's service is connected, then hands the bundle and request
 * to its handleResult and returns that result.
 */
package app.flags;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class ResultCall implements Callable {

  public final ClientHolder owner;
  public final ClientRequest request;
  public final Bundle bundle;
  public final int kind;

  public ResultCall(ClientHolder owner, ClientRequest request, Bundle bundle, int kind) {
    this.kind = kind;
    this.request = request;
    this.bundle = bundle;
    this.owner = owner;
  }

  @Override
  public final Object call() {
    // Kind 0, kind 1 and every other value take the same path.
    switch (this.kind) {
      case 0:
      default:
        this.owner.service.ensureConnected();
        return this.owner.service.handleResult(this.bundle, this.request);
      case 1:
        this.owner.service.ensureConnected();
        return this.owner.service.handleResult(this.bundle, this.request);
    }
  }
}
