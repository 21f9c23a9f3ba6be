// Stand-in for a Firebase-auth internal (Tink crypto delegate): HPKE labels and KEM ids, handed on to Tink's HpkeUtil.
package com.google.android.gms.internal.firebase_auth_api;

import com.google.crypto.tink.hybrid.internal.HpkeUtil;

import java.nio.charset.StandardCharsets;

public final class s4_2 {
    public static final byte[] m = "KEM".getBytes(StandardCharsets.UTF_8);
    public static final byte[] o = "HPKE-v1".getBytes(StandardCharsets.UTF_8);
    public static final byte[] c = HpkeUtil.P256_HKDF_SHA256_KEM_ID;
    public static final byte[] d = HpkeUtil.P384_HKDF_SHA384_KEM_ID;
    public static final byte[] e = HpkeUtil.P521_HKDF_SHA512_KEM_ID;

    /** I2OSP: value as a big-endian integer of len bytes. */
    public static byte[] b(int len, int value) { return HpkeUtil.intToByteArray(len, value); }
}
