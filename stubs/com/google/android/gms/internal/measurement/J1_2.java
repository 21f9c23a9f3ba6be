// Stand-in for the analytics flag registry (Play-services measurement internals).
package com.google.android.gms.internal.measurement;

/** Flag provider: holds its marker. */
public final class J1_2 {
    public static final J1_2 b = new J1_2();
    public final Ref a = new Ref(new K1_2());
}
