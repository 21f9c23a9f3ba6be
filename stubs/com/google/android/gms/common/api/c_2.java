// Stand-in for a Play-services API descriptor: the minimum Play-services version it needs.
package com.google.android.gms.common.api;

public class c_2 {
    private final int minVersion;

    public c_2(int minVersion) { this.minVersion = minVersion; }

    public int a() { return minVersion; }
}
