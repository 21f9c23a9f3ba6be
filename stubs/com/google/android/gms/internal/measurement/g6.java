// Stand-in for the analytics flag registry (Play-services measurement internals).
package com.google.android.gms.internal.measurement;

import sources.FlagSource;

/** The double flag. */
public final class g6 extends j6 {
    public g6(String key, FlagSource src) {
        super(key, -3.0, src);
    }
}
