// Stand-in for a Firebase-auth internal (Tink crypto delegate): the KeyFactory engine, handed on to Tink's EngineFactory.
package com.google.android.gms.internal.firebase_auth_api;

import com.google.crypto.tink.subtle.EngineFactory;

import java.security.GeneralSecurityException;

public final class K8 {
    public static final K8 f = new K8();
    public final K8 a = this;

    public Object a(String algorithm) throws GeneralSecurityException { return EngineFactory.KEY_FACTORY.getInstance(algorithm); }
}
