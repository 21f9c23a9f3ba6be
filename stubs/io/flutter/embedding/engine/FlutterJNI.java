// Stands in for the Flutter engine's JNI bridge: tracks attachment and unregistered texture ids.
package io.flutter.embedding.engine;

import java.util.ArrayList;
import java.util.List;

public class FlutterJNI {
    private boolean attached;
    public final List<Long> unregisteredTextures = new ArrayList<>();

    public void attachToNative() {
        attached = true;
    }

    public boolean isAttached() {
        return attached;
    }

    /**
     * Skips real attach, thread checks.
     */
    public void unregisterTexture(long textureId) {
        unregisteredTextures.add(textureId);
    }
}
