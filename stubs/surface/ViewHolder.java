// Stand-in for the Flutter engine's render surface view: its view, renderer and display listener.
package surface;

import android.view.View;

import io.flutter.embedding.engine.renderer.h_2;

public class ViewHolder {
    public final View view;
    public final h_2.Listener listener;
    public h_2 renderer;

    public ViewHolder(View view, h_2.Listener listener) {
        this.view = view;
        this.listener = listener;
    }
}
