// Stand-in for the analytics flag registry (Play-services measurement internals).
package com.google.android.gms.internal.measurement;

import java.util.concurrent.atomic.AtomicReferenceArray;

import sources.FlagSource;

/** Flag factory: one flag per slot, created on first use and published with compare-and-set. */
public final class F2_2 {
    public final Object b;
    public final Object c = new O2_2();

    public F2_2(int slots) {
        b = new AtomicReferenceArray<j6>(slots);
    }

    @SuppressWarnings("unchecked")
    private j6 slot(int slot, String key, Object def) {
        AtomicReferenceArray<j6> cache = (AtomicReferenceArray<j6>) b;
        j6 flag = cache.get(slot);
        if (flag == null) {
            cache.compareAndSet(slot, null, new j6(key, def, (FlagSource) ((O2_2) c).b));
            flag = cache.get(slot);
        }
        return flag;
    }

    public j6 f(long def, String key, int slot) {
        return slot(slot, key, def);
    }

    public j6 h(int slot, String key, String def) {
        return slot(slot, key, def);
    }

    public j6 b(int slot, String key, boolean def) {
        return slot(slot, key, def);
    }
}
