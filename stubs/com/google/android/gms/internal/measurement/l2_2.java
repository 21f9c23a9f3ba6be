// Stand-in for the analytics flag registry (Play-services measurement internals).
package com.google.android.gms.internal.measurement;

/** Flag provider: holds its marker. */
public final class l2_2 {
    public static final l2_2 b = new l2_2();
    public final Ref a = new Ref(new m2_2());
}
