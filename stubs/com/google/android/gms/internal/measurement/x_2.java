// Stand-in for a Play-services internal outline class: string concatenation, and the exception an
// inlined "notify shortcut listeners" call raises for the next listener.
package com.google.android.gms.internal.measurement;

import java.util.Iterator;

public final class x_2 {
    public static String o(String a, String b, String c) {
        return a + b + c;
    }

    public static Throwable m(Iterator<?> it) {
        return it.next() == null ? new NullPointerException() : new ClassCastException();
    }
}
