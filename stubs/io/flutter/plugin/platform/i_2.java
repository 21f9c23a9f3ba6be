// Stand-in for the Flutter engine's platform-views controller: the platform views by id.
package io.flutter.plugin.platform;

import android.util.SparseArray;

public class i_2 {
    public final SparseArray<Object> E = new SparseArray<>();
    /** The live platform views. */
    public final SparseArray<Object> y = new SparseArray<>();
}
