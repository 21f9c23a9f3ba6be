// Stand-in for a Firebase-auth internal (Tink crypto delegate): a MAC key's parameters (size and variant).
package com.google.android.gms.internal.firebase_auth_api;

public final class J3_2 {
    public final Integer keySize;
    public final s2_2 variant;

    public J3_2(Integer keySize, s2_2 variant) {
        this.keySize = keySize;
        this.variant = variant;
    }
}
