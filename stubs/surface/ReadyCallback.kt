// Stand-in for the Flutter engine's render-surface interface.
package surface

import io.flutter.embedding.engine.renderer.h_2

interface ReadyCallback {
    fun setRenderer(renderer: h_2)
    fun onSurfaceResume()
    fun clearSurface()
}
