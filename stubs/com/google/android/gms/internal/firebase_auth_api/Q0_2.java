// Stand-in for a Firebase-auth internal (plain auth stand-in): the TOTP MFA enrollment start request.
package com.google.android.gms.internal.firebase_auth_api;

public class Q0_2 extends K0 {
}
