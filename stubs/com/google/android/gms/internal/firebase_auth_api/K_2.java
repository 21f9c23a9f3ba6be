// Stand-in for a Firebase-auth internal (plain auth stand-in): the marker of backend responses.
package com.google.android.gms.internal.firebase_auth_api;

public interface K_2 {
}
