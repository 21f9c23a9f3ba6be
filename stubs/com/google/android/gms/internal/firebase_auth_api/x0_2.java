// Stand-in for a Firebase-auth internal (plain auth stand-in): a secure token (refresh token, access token, lifetime, type).
package com.google.android.gms.internal.firebase_auth_api;

public class x0_2 {
    public final String refreshToken;
    public final String accessToken;
    public final Long expiresIn;
    public final String tokenType;

    public x0_2(String refreshToken, String accessToken, Long expiresIn, String tokenType) {
        this.refreshToken = refreshToken;
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
        this.tokenType = tokenType;
    }
}
