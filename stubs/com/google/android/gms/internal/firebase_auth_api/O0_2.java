// Stand-in for a Firebase-auth internal (plain auth stand-in): the phone MFA enrollment start request.
package com.google.android.gms.internal.firebase_auth_api;

public class O0_2 extends K0 {
}
