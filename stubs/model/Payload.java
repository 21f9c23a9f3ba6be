// Stand-in for a Play-services request parcel (sent by the default-kind remote call).
package model;

import android.os.Parcel;
import android.os.Parcelable;

public class Payload implements Parcelable {
    public final int code;
    public final String value;

    public Payload(int code, String value) {
        this.code = code;
        this.value = value;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(value);
    }
}
