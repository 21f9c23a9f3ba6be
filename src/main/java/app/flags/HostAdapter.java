/*
 * Accessors through which a host component reaches its context and the host's shared
 * collaborators, including its HostRecord.
 */
package app.flags;

import android.content.Context;

import info.HostInfo;
import spec.ChildSpec;

/** Host access of a component. */
public interface HostAdapter {
    Context getContext();

    ChildSpec getChildSpec();

    HostComponent getChildHelper();

    HostInfo getAccessibilityInfo();

    HostRecord getHostRecord();
}
