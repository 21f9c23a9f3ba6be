// Stand-in for a Firebase-auth internal (plain auth stand-in): the auth backend API. No network: the token is kept and the callback told the call is done.
package com.google.android.gms.internal.firebase_auth_api;

public class x4 {
    public x0_2 token;

    public void w(x0_2 token, String idToken, String email, Boolean isNewUser, Object credential, D_2 callback, Y_2 listener) {
        this.token = token;
        callback.zza();
    }
}
