// Stand-in for a Firebase-auth internal (plain auth stand-in): the auth error table and its mapping to exceptions.
package com.google.android.gms.internal.firebase_auth_api;

import android.util.Pair;
import android.util.SparseArray;

import com.google.android.gms.common.api.Status;
import com.google.firebase.FirebaseException;

public final class F_2 {
    /** Status code to (error code, message). */
    public static final SparseArray<Pair<String, String>> a = new SparseArray<>();

    static {
        put(17007, "ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account.");
        put(17011, "ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier.");
        put(17012, "ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL", "An account already exists with the same email address but different sign-in credentials.");
        put(17021, "ERROR_USER_TOKEN_EXPIRED", "The user's credential is no longer valid. The user must sign in again.");
        put(17025, "ERROR_CREDENTIAL_ALREADY_IN_USE", "This credential is already associated with a different user account.");
        put(17078, "ERROR_MULTI_FACTOR_AUTH_REQUIRED", "Please complete a second factor challenge to finish signing into this account.");
        put(17091, "ERROR_INTERNAL_SUCCESS_SIGN_OUT", "The user was signed out.");
    }

    private static void put(int code, String name, String message) { a.put(code, Pair.create(name, message)); }

    public static FirebaseException a(Status status) {
        Pair<String, String> entry = a.get(status.a);
        return new FirebaseException(c(entry != null ? entry.second : "An internal error has occurred.", status));
    }

    /** The error-code name of a status code. */
    public static String b(int code) {
        Pair<String, String> entry = a.get(code);
        return entry != null ? entry.first : "ERROR_INTERNAL_ERROR";
    }

    /** The message, with the status's own message appended when present. */
    public static String c(String message, Status status) {
        return status.message == null || status.message.isEmpty() ? message : message + " [ " + status.message + " ]";
    }
}
