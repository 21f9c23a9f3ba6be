// Stand-in for the analytics flag registry (Play-services measurement internals).
package com.google.android.gms.internal.measurement;

/** Holds one instance; as a Supplier it answers that instance. */
public final class Ref implements java.util.function.Supplier<Object> {
    public final Object a;

    public Ref(Object a) {
        this.a = a;
    }

    @Override
    public Object get() {
        return a;
    }
}
