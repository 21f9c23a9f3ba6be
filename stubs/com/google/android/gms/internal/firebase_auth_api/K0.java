// Stand-in for a Firebase-auth internal (plain auth stand-in): the base of the MFA enrollment start requests.
package com.google.android.gms.internal.firebase_auth_api;

public class K0 {
}
