// Stand-in for a Firebase-auth internal (plain auth stand-in): the MFA enrollment start response.
package com.google.android.gms.internal.firebase_auth_api;

public class J0_2 implements K_2 {
    private final String sessionInfo;

    public J0_2(String sessionInfo) { this.sessionInfo = sessionInfo; }

    /** The phone-enrollment session info. */
    public String a() { return sessionInfo; }
}
