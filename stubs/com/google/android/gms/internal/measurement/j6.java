// Stand-in for the analytics flag registry (Play-services measurement internals).
package com.google.android.gms.internal.measurement;

import sources.FlagSource;

/** One flag: the stored value converted to its default's type, or the default when unset. */
public class j6 {
    public final String key;
    public final Object def;
    public final FlagSource src;

    public j6(String key, Object def, FlagSource src) {
        this.key = key;
        this.def = def;
        this.src = src;
    }

    public Object get() {
        Object v = src.get(key);
        if (v == null) {
            return def;
        }
        String s = String.valueOf(v);
        if (def instanceof Long) {
            return v instanceof Number ? ((Number) v).longValue() : Long.valueOf(s);
        }
        if (def instanceof Double) {
            return v instanceof Number ? ((Number) v).doubleValue() : Double.valueOf(s);
        }
        return def instanceof Boolean ? Boolean.valueOf(s) : s;
    }
}
