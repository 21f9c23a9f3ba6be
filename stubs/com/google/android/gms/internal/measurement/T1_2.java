// Stand-in for the analytics flag registry (Play-services measurement internals).
package com.google.android.gms.internal.measurement;

/** Flag supplier holder: its supplier answers this class's single instance. */
public final class T1_2 {
    public static final Ref b = new Ref(new T1_2());
}
