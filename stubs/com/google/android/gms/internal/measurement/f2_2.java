// Stand-in for the analytics flag registry (Play-services measurement internals).
package com.google.android.gms.internal.measurement;

/** Flag provider: holds its marker. */
public final class f2_2 {
    public static final f2_2 b = new f2_2();
    public final Ref a = new Ref(new g2_2());
}
