// Stand-in for a Firebase-auth internal (plain auth stand-in): a backend failure listener.
package com.google.android.gms.internal.firebase_auth_api;

public interface h_2 {
    void zza(String message);
}
