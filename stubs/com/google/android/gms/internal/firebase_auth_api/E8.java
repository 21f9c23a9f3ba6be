// Stand-in for a Firebase-auth internal (Tink crypto delegate): byte-array joining, handed on to Tink.
package com.google.android.gms.internal.firebase_auth_api;

import com.google.crypto.tink.subtle.Bytes;

import java.security.GeneralSecurityException;

public final class E8 {
    public static byte[] d(byte[]... parts) throws GeneralSecurityException { return Bytes.concat(parts); }
}
