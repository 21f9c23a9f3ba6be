// Stand-in for Play-services' result callback binders (status callbacks the service calls back on).
// The service replies with any call code: int status (0 = success), String message, then for kinds
// other than 1 a Bundle result. Kind 1 is a status-only callback and sets a null result.
package binder;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

public class ResultCallback extends Binder {
    private final int kind;
    private final TaskCompletionSource source;

    public ResultCallback(int kind, TaskCompletionSource source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code < FIRST_CALL_TRANSACTION || code > LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        int status = data.readInt();
        String message = data.readString();
        if (status != 0) {
            source.setException(new RemoteException("Status " + status + ": " + message));
        } else {
            source.setResult(kind == 1 ? null : data.readBundle(getClass().getClassLoader()));
        }
        if (reply != null) reply.writeNoException();
        return true;
    }
}
