// Stand-in for the analytics flag registry (Play-services measurement internals).
package com.google.android.gms.internal.measurement;

/** Flag provider: holds its marker. */
public final class s2_2 {
    public static final s2_2 b = new s2_2();
    public final Ref a = new Ref(new t2_2());
}
