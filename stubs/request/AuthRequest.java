// Stand-in for Play-services' auth request parcel (sent by the kind-11 call).
package request;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthRequest implements Parcelable {
    public final int version;
    public final String account;

    public AuthRequest(int version, String account) {
        this.version = version;
        this.account = account;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(version);
        dest.writeString(account);
    }
}
