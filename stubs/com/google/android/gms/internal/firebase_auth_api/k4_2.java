// Stand-in for a Firebase-auth internal (plain auth stand-in): a holder of the auth backend API.
package com.google.android.gms.internal.firebase_auth_api;

public class k4_2 {
    public Object d;

    public k4_2(Object api) { this.d = api; }
}
