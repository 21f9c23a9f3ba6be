// Stand-in for Play-services' ApiMetadata: the compliance options and a flag.
package com.google.android.gms.common.api;

import android.os.Parcel;

public class f_2 {
    public final g_2 options;
    public boolean c;

    public f_2(g_2 options, boolean c) {
        this.options = options;
        this.c = c;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        options.writeToParcel(parcel, flags);
        parcel.writeBoolean(c);
    }
}
