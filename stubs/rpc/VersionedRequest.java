// Stand-in for Play-services' cloud-messaging request stamped with the app's version code.
package rpc;

import android.os.Bundle;
import android.os.Parcel;

public class VersionedRequest extends MessageRequest {
    public int versionCode;

    public VersionedRequest(Bundle data) { super(data); }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(versionCode);
        super.writeToParcel(parcel, flags);
    }
}
