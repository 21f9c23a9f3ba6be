/*
 * Wraps one of three delayed operations as a Runnable, chosen by which constructor built it: a
 * session timeout, stopping the host's session for a texture holder, or unregistering a texture
 * through FlutterJNI. The long argument is passed unchanged to whichever call runs.
 */
package app.flags;

import io.flutter.embedding.engine.FlutterJNI;

import java.util.Objects;

public final class DeferredAction implements Runnable {
    public final int kind;
    public final long arg;
    public final Object target;

    public DeferredAction(SyncSession session, long timestamp) {
        this.kind = 0;
        this.arg = timestamp;
        Objects.requireNonNull(session);
        this.target = session;
    }

    public DeferredAction(TextureHolder owner, long timestamp) {
        this.kind = 1;
        this.arg = timestamp;
        Objects.requireNonNull(owner);
        this.target = owner;
    }

    public DeferredAction(long textureId, FlutterJNI jni) {
        this.kind = 2;
        this.arg = textureId;
        this.target = jni;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SyncSession session = (SyncSession) this.target;
                session.onTimeout(this.arg);
                break;
            case 1:
                TextureHolder owner = (TextureHolder) this.target;
                SyncSession attachedSession = ((HostState) owner.host).session;
                HostState.checkInitialized(attachedSession);
                attachedSession.stop(this.arg);
                // The holder's entry is cleared only after stop returns, so it stays set if stop
                // throws.
                owner.entry = null;
                break;
            default:
                FlutterJNI jni = (FlutterJNI) this.target;
                // Unregistering is skipped when the JNI is no longer attached.
                if (jni.isAttached()) {
                    jni.unregisterTexture(this.arg);
                }
                break;
        }
    }
}
