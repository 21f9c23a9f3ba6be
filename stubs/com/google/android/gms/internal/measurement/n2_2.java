// Stand-in for the analytics flag registry (Play-services measurement internals).
package com.google.android.gms.internal.measurement;

import sources.FlagSource;

/** Provider flags; keys are named after the supplier constants that read them. */
public final class n2_2 {
    public static final j6 a = new j6("measurement.provider.boolean_flag_l", false, FlagSource.shared());
}
