// Stand-in for Firebase Auth's backend-message mapping: a message ("CODE" or "CODE : detail")
// becomes a Status with the auth code.
package com.google.firebase.auth.internal;

import com.google.android.gms.common.api.Status;

import java.util.Map;

public final class zzaq {
    private static final Map<String, Integer> codes = Map.of(
            "EMAIL_EXISTS", 17007, "USER_NOT_FOUND", 17011, "FEDERATED_USER_ID_ALREADY_LINKED", 17025,
            "TOKEN_EXPIRED", 17021, "INTERNAL_SUCCESS_SIGN_OUT", 17091);

    public static Status zza(String message) {
        String[] parts = message == null ? new String[] {""} : message.split(":", 2);
        Integer code = codes.get(parts[0].trim());
        return new Status(code != null ? code : 17499, parts.length > 1 ? parts[1].trim() : null);
    }
}
