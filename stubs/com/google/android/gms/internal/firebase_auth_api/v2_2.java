// Stand-in for a Firebase-auth internal (plain auth stand-in): JWT lifetime reading.
package com.google.android.gms.internal.firebase_auth_api;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

public final class v2_2 {
    /** The token's lifetime in seconds, exp - iat, read from the JWT payload. */
    public static long j(String jwt) {
        String[] parts = jwt.split("\\.", -1);
        if (parts.length < 2) throw new IllegalArgumentException("Invalid JWT");
        try {
            app.tagged.TaggedHolder token = app.tagged.TaggedHolder.parseJwt(
                    new String(Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), StandardCharsets.UTF_8));
            return (Long) token.second - (Long) token.first;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException("Unable to parse JWT", e);
        }
    }
}
