// Stand-in for the analytics flag registry (Play-services measurement internals).
package com.google.android.gms.internal.measurement;

/** Flag provider: holds its marker. */
public final class p2_2 {
    public static final p2_2 b = new p2_2();
    public final Ref a = new Ref(new q2_2());
}
