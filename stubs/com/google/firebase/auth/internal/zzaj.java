// Stand-in for Firebase Auth's multi-factor resolver.
package com.google.firebase.auth.internal;

import com.google.android.gms.internal.firebase_auth_api.f_2;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class zzaj {
    public final f_2 pending;
    public final FirebaseAuth auth;
    public final FirebaseUser user;

    private zzaj(f_2 pending, FirebaseAuth auth, FirebaseUser user) {
        this.pending = pending;
        this.auth = auth;
        this.user = user;
    }

    public static zzaj zza(f_2 pending, FirebaseAuth auth, FirebaseUser user) { return new zzaj(pending, auth, user); }
}
