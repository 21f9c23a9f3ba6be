// Stand-in for the analytics flag registry (Play-services measurement internals).
package com.google.android.gms.internal.measurement;

/** A flag factory's configuration: the flag store. */
public final class O2_2 {
    public final Object b = sources.FlagSource.shared();
}
