// Stand-in for a Firebase-auth internal (plain auth stand-in): a backend response carrying an access-token JWT (a) and a refresh token (b).
package com.google.android.gms.internal.firebase_auth_api;

public class Z0_2 implements K_2 {
    public String a;
    public String b;

    public Z0_2(String a, String b) {
        this.a = a;
        this.b = b;
    }
}
