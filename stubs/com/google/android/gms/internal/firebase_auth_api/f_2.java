// Stand-in for a Firebase-auth internal (plain auth stand-in): pending multi-factor sign-in info.
package com.google.android.gms.internal.firebase_auth_api;

public class f_2 {
}
