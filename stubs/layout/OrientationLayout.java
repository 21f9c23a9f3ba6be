// Stands in for androidx RecyclerView's OrientationHelper: child and padding bounds along one axis.
package layout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.flags.ViewOrientationHelper;

public final class OrientationLayout extends ViewOrientationHelper {
    private final LayoutHandle lm;
    private final boolean horizontal;

    public OrientationLayout(LayoutHandle layoutHandle, int orientation) {
        super(layoutHandle);
        lm = layoutHandle;
        horizontal = orientation == LinearLayout.HORIZONTAL;
    }

    private static ViewGroup.MarginLayoutParams params(View view) {
        return (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    }

    @Override
    public int getDecoratedStart(View view) {
        ViewGroup.MarginLayoutParams p = params(view);
        return horizontal ? lm.getDecoratedLeft(view) - p.leftMargin : lm.getDecoratedTop(view) - p.topMargin;
    }

    @Override
    public int getDecoratedEnd(View view) {
        ViewGroup.MarginLayoutParams p = params(view);
        return horizontal ? lm.getDecoratedRight(view) + p.rightMargin : lm.getDecoratedBottom(view) + p.bottomMargin;
    }

    @Override
    public int getStartAfterPadding() {
        return horizontal ? lm.getPaddingLeft() : lm.getPaddingTop();
    }

    @Override
    public int getEndAfterPadding() {
        return horizontal ? lm.getWidth() - lm.getPaddingRight() : lm.getHeight() - lm.getPaddingBottom();
    }

    @Override
    public int getTotalSpace() {
        return getEndAfterPadding() - getStartAfterPadding();
    }
}
