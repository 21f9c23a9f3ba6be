// Stand-in for a Play-services API request parcelable: a Bundle of arguments.
package requests;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class ApiRequest implements Parcelable {
    public final Bundle data;

    public ApiRequest(Bundle data) { this.data = data; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel parcel, int flags) { parcel.writeBundle(data); }
}
