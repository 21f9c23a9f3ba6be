// Stand-in for the analytics flag registry (Play-services measurement internals).
package com.google.android.gms.internal.measurement;

/** Flag factory holder. */
public final class S1_2 {
    public static final F2_2 a = new F2_2(6);
}
