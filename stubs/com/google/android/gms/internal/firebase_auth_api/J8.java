// Stand-in for a Firebase-auth internal (Tink crypto delegate): the NIST curves (as Tink's CurveType).
package com.google.android.gms.internal.firebase_auth_api;

public enum J8 { NIST_P256, NIST_P384, NIST_P521 }
