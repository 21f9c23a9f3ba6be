/*
 * Base for host-bound helpers. It stores either a HostState or a LayoutHandle as the host and
 * leaves getDecoratedStart, getTotalSpace and the other edge measurements to subclasses.
 * forOrientation picks an OrientationLayout for a LinearLayout orientation, and assertMainThread
 * works only when the host is a HostState.
 */
package app.flags;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import info.HostInfo;
import layout.LayoutHandle;
import layout.OrientationLayout;
import spec.ChildSpec;

import java.util.Objects;

public abstract class ViewOrientationHelper implements HostAdapter {
    public final Object host;

    public abstract int getDecoratedStart(View view);

    public abstract int getDecoratedEnd(View view);

    public abstract int getEndAfterPadding();

    public abstract int getStartAfterPadding();

    public abstract int getTotalSpace();

    public ViewOrientationHelper(HostState hostState) {
        // A null HostState fails here with NullPointerException rather than later, at the cast in
        // assertMainThread.
        Objects.requireNonNull(hostState);
        this.host = hostState;
    }

    public ViewOrientationHelper(LayoutHandle layoutHandle) {
        new Rect();
        this.host = layoutHandle;
    }

    @Override 
    public Context getContext() {
        throw null;
    }

    /**
     * LinearLayout.HORIZONTAL (0) and VERTICAL (1) are the only accepted values; any other, such
     * as 2, throws IllegalArgumentException.
     */
    public static ViewOrientationHelper forOrientation(LayoutHandle layoutHandle, int orientation) {
        if (orientation != LinearLayout.HORIZONTAL) {
            if (orientation == LinearLayout.VERTICAL) {
                return new OrientationLayout(layoutHandle, LinearLayout.VERTICAL);
            }
            throw new IllegalArgumentException("invalid orientation");
        }
        return new OrientationLayout(layoutHandle, LinearLayout.HORIZONTAL);
    }

    /**
     * The host must be a HostState, as stored by the first constructor; any other host fails the
     * cast.
     */
    public void assertMainThread() {
        HostRecord record = ((HostState) this.host).record;
        // The readiness check runs first, so an unready record never reaches the thread check.
        HostState.checkInitialized(record);
        record.assertMainThread();
    }

    @Override 
    public ChildSpec getChildSpec() {
        throw null;
    }

    @Override 
    public HostComponent getChildHelper() {
        throw null;
    }

    @Override 
    public HostInfo getAccessibilityInfo() {
        throw null;
    }

    @Override 
    public HostRecord getHostRecord() {
        throw null;
    }
}
