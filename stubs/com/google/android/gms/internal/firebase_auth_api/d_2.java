// Stand-in for a Firebase-auth internal (Tink crypto delegate): an immutable bytes value.
package com.google.android.gms.internal.firebase_auth_api;

public final class d_2 {
    private final byte[] bytes;

    public d_2(byte[] bytes) { this.bytes = bytes.clone(); }

    public byte[] b() { return bytes.clone(); }
}
