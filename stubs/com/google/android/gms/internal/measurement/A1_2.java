// Stand-in for the analytics flag registry (Play-services measurement internals).
package com.google.android.gms.internal.measurement;

/** Flag provider: holds its marker. */
public final class A1_2 {
    public static final A1_2 b = new A1_2();
    public final Ref a = new Ref(new B1_2());
}
