// Stand-in for Play-services' telemetry data parcel (the report the kind-6 call sends).
package client;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableData implements Parcelable {
    public final int code;
    public final String text;

    public ParcelableData(int code, String text) {
        this.code = code;
        this.text = text;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(text);
    }
}
