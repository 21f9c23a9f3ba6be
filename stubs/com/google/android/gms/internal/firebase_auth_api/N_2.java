// Stand-in for a Firebase-auth internal (plain auth stand-in): an auth operation and its state.
package com.google.android.gms.internal.firebase_auth_api;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseUser;

public class N_2 {
    private final String name;
    public f_2 p;
    public FirebaseApp c;
    public FirebaseUser d;
    public AuthCredential n_3;
    public String o;

    public N_2(String name) { this.name = name; }

    /** The operation name. */
    public String zza() { return name; }
}
