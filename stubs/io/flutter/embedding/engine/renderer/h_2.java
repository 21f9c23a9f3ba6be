// Stand-in for the Flutter engine's renderer: keeps the set of UI-displayed listeners.
package io.flutter.embedding.engine.renderer;

import java.util.LinkedHashSet;
import java.util.Set;

public class h_2 {
    /** A listener told when the Flutter UI is shown. */
    public interface Listener {}

    public final Set<Listener> listeners = new LinkedHashSet<>();

    public void a(Listener listener) { listeners.add(listener); }

    public void c(Listener listener) { listeners.remove(listener); }
}
