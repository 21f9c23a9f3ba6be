// Stand-in for Play-services' ComplianceOptions.
package com.google.android.gms.common.api;

import android.os.Parcel;

public class g_2 {
    public final int callerProductId;
    public final int dataOwnerProductId;
    public final int processingReason;
    public final boolean isUserData;

    public g_2(int callerProductId, int dataOwnerProductId, int processingReason, boolean isUserData) {
        this.callerProductId = callerProductId;
        this.dataOwnerProductId = dataOwnerProductId;
        this.processingReason = processingReason;
        this.isUserData = isUserData;
    }

    /**
     * Writes bare fields, without the field headers of Play-services' safe-parcel format.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(callerProductId);
        parcel.writeInt(dataOwnerProductId);
        parcel.writeInt(processingReason);
        parcel.writeBoolean(isUserData);
    }
}
