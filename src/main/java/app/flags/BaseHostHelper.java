/*
 * Base for host components that only report eligibility and never lay anything out. Each subclass
 * supplies isEligible, and that answer also serves as isDeferred. Every decorated-position and
 * space method overridden here throws UnsupportedOperationException.
 */
package app.flags;

import android.view.View;

/** Base of the host components: each only says whether it is eligible; none has a layout. */
public abstract class BaseHostHelper extends InitializationGuard {
    public BaseHostHelper(HostState hostState) {
        super(hostState);
    }

    public abstract boolean isEligible();

    @Override
    public boolean isDeferred() {
        // Deferred exactly when eligible, so an eligible component is also treated as deferred.
        return isEligible();
    }

    @Override
    public int getDecoratedStart(View view) {
        // These components have no views, so any call to a measuring method fails at once rather
        // than returning a made-up size.
        throw new UnsupportedOperationException();
    }

    @Override
    public int getDecoratedEnd(View view) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getEndAfterPadding() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getStartAfterPadding() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getTotalSpace() {
        throw new UnsupportedOperationException();
    }
}
