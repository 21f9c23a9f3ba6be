// Stand-in for Play-services' cloud-messaging request parcelable: a Bundle of message data.
package rpc;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class MessageRequest implements Parcelable {
    public final Bundle data;

    public MessageRequest(Bundle data) { this.data = data; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel parcel, int flags) { parcel.writeBundle(data); }
}
