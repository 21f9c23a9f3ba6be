// Stand-in for the analytics flag registry (Play-services measurement internals).
package com.google.android.gms.internal.measurement;

/** Flag provider: holds its marker. */
public final class W1_2 {
    public static final W1_2 b = new W1_2();
    public final Ref a = new Ref(new X1_2());
}
