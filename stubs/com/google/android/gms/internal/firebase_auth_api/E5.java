// Stand-in for a Firebase-auth internal (Tink crypto delegate): AES-CMAC for short inputs, handed on to Tink.
package com.google.android.gms.internal.firebase_auth_api;

import com.google.crypto.tink.subtle.PrfAesCmac;

import java.security.GeneralSecurityException;

public final class E5 implements D5 {
    private final PrfAesCmac cmac;

    public E5(byte[] key) throws GeneralSecurityException { cmac = new PrfAesCmac(key); }

    @Override
    public byte[] b(byte[] input, int outputLength) throws GeneralSecurityException { return cmac.compute(input, outputLength); }
}
