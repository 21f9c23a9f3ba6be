// Stand-in for the analytics flag registry (Play-services measurement internals).
package com.google.android.gms.internal.measurement;

/** Flag provider: holds its marker. */
public final class h1 {
    public static final h1 b = new h1();
    public final Ref a = new Ref(new i1());
}
