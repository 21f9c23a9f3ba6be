// Stand-in for Firebase Auth's account-collision error, carrying the credential and email.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

/**
 * Extends FirebaseException directly, unlike Firebase Auth, where it extends
 * FirebaseAuthException.
 */
public class FirebaseAuthUserCollisionException extends FirebaseException {
    public final String code;
    public AuthCredential credential;
    public String email;

    public FirebaseAuthUserCollisionException(String code, String message) {
        super(message);
        this.code = code;
    }

    public FirebaseAuthUserCollisionException zza(AuthCredential credential) {
        this.credential = credential;
        return this;
    }

    public FirebaseAuthUserCollisionException zza(String email) {
        this.email = email;
        return this;
    }
}
