// Stand-in for Firebase Auth's "second factor required" error, carrying the resolver.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.internal.zzaj;

public class FirebaseAuthMultiFactorException extends FirebaseException {
    public final String code;
    public final zzaj resolver;

    public FirebaseAuthMultiFactorException(String code, String message, zzaj resolver) {
        super(message);
        this.code = code;
        this.resolver = resolver;
    }
}
