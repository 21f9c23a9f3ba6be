// Stands in for the androidx RecyclerView LayoutManager as an orientation helper sees it: wraps a real ViewGroup.
package layout;

import android.view.View;
import android.view.ViewGroup;

public class LayoutHandle {
    public final ViewGroup parent;

    public LayoutHandle(ViewGroup parent) {
        this.parent = parent;
    }

    public int getWidth() { return parent.getWidth(); }
    public int getHeight() { return parent.getHeight(); }
    public int getPaddingLeft() { return parent.getPaddingLeft(); }
    public int getPaddingTop() { return parent.getPaddingTop(); }
    public int getPaddingRight() { return parent.getPaddingRight(); }
    public int getPaddingBottom() { return parent.getPaddingBottom(); }
    /**
     * Returns bounds without item-decoration insets, which RecyclerView's LayoutManager adds to
     * each side.
     */
    public int getDecoratedLeft(View child) { return child.getLeft(); }
    public int getDecoratedTop(View child) { return child.getTop(); }
    public int getDecoratedRight(View child) { return child.getRight(); }
    public int getDecoratedBottom(View child) { return child.getBottom(); }
}
