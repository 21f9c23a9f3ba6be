// Stand-in for a Firebase-auth internal (Tink crypto delegate): unsigned big-endian integers, handed on to Tink.
package com.google.android.gms.internal.firebase_auth_api;

import com.google.crypto.tink.internal.BigIntegerEncoding;

import java.math.BigInteger;

public final class R4 {
    public static BigInteger w(byte[] bytes) { return BigIntegerEncoding.fromUnsignedBigEndianBytes(bytes); }
}
