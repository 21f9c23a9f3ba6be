// Stand-in for the Flutter engine's RenderSurface interface.
package surface

import io.flutter.embedding.engine.renderer.h_2

interface RenderSurface {
    fun attachToRenderer(renderer: h_2)
    fun resume()
    fun detachFromRenderer()
}
