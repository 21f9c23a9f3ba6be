// Stand-in for the analytics flag registry (Play-services measurement internals).
package com.google.android.gms.internal.measurement;

/** Flag provider: holds its marker. */
public final class x1_2 {
    public static final x1_2 b = new x1_2();
    public final Ref a = new Ref(new y1_2());
}
