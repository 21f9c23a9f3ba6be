// Stands in for a Play-services internal session handle: holds its owner and the last interval recorded on it.
package com.google.android.gms.internal.firebase_auth_api;

public final class y4 {
    public final Object c;
    public long startMillis;
    public long endMillis;

    public y4(Object owner) {
        this.c = owner;
    }

    public void record(long startMillis, long endMillis) {
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }
}
