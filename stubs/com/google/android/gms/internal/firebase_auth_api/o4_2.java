// Stand-in for a Firebase-auth internal (Tink crypto delegate): the HPKE KEM contract.
package com.google.android.gms.internal.firebase_auth_api;

import java.security.GeneralSecurityException;

public interface o4_2 {
    byte[] a(byte[] encapsulatedKey, app.tagged.TaggedHolder recipientKeyPair) throws GeneralSecurityException;

    byte[] zza() throws GeneralSecurityException;
}
