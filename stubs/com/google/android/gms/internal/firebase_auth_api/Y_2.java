// Stand-in for a Firebase-auth internal (plain auth stand-in): a backend response listener.
package com.google.android.gms.internal.firebase_auth_api;

public interface Y_2 {
    void n(K_2 response);

    void zza(String message);
}
