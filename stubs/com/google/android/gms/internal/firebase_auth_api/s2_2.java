// Stand-in for a Firebase-auth internal (Tink crypto delegate): HKDF (RFC 5869) over javax.crypto.Mac; for other kinds, a named variant.
package com.google.android.gms.internal.firebase_auth_api;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class s2_2 {
    /** The MAC algorithm (kind 24) or the variant name. */
    public final String b;

    public s2_2(int kind, String name, boolean unused) {
        this.b = name;
    }

    /** HKDF-Extract; a null salt means zeros of the MAC length. */
    public byte[] b(byte[] ikm, byte[] salt) throws GeneralSecurityException {
        Mac mac = Mac.getInstance(b);
        mac.init(new SecretKeySpec(salt == null || salt.length == 0 ? new byte[mac.getMacLength()] : salt, b));
        return mac.doFinal(ikm);
    }

    /** HKDF-Expand to len bytes. */
    public byte[] a(int len, byte[] prk, byte[] info) throws GeneralSecurityException {
        Mac mac = Mac.getInstance(b);
        if (len > 255 * mac.getMacLength()) throw new GeneralSecurityException("size too large");
        mac.init(new SecretKeySpec(prk, b));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] t = new byte[0];
        for (int i = 1; out.size() < len; i++) {
            mac.update(t);
            mac.update(info);
            mac.update((byte) i);
            t = mac.doFinal();
            out.write(t, 0, Math.min(t.length, len - out.size()));
        }
        return out.toByteArray();
    }
}
