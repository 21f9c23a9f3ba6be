// Stand-in for Firebase Auth's sign-in credential.
package com.google.firebase.auth;

public class AuthCredential {
}
