// Stand-in for the analytics flag registry (Play-services measurement internals).
package com.google.android.gms.internal.measurement;

/** Flag provider: holds its marker. */
public final class Z1_2 {
    public static final Z1_2 b = new Z1_2();
    public final Ref a = new Ref(new a2_2());
}
