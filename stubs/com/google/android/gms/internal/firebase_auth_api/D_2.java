// Stand-in for a Firebase-auth internal (plain auth stand-in): the auth operation callback.
package com.google.android.gms.internal.firebase_auth_api;

import com.google.android.gms.common.api.Status;

public interface D_2 {
    void zza(Status status);

    void zza();

    void zzb(String sessionInfo);

    void g(J0_2 response);
}
