// Stand-in for Play-services' remote-call interface: performs one call on a connected client's
// service and completes the TaskCompletionSource it is given.
package com.google.android.gms.common.api.internal;

public interface k_2 {
    void accept(Object client, Object source) throws android.os.RemoteException;
}
