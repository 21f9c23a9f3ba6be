// Stand-in for the analytics flag registry (Play-services measurement internals).
package com.google.android.gms.internal.measurement;

import sources.FlagSource;

/** Provider flags; keys are named after the supplier constants that read them. */
public final class j1_2 {
    public static final j6 a = new j6("measurement.provider.int_flag", 0L, FlagSource.shared());
}
