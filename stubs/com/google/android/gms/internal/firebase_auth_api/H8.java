// Stand-in for a Firebase-auth internal (Tink crypto delegate): NIST-curve helpers, handed on to Tink's EllipticCurves.
package com.google.android.gms.internal.firebase_auth_api;

import com.google.crypto.tink.subtle.EllipticCurves;

import java.security.GeneralSecurityException;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;

public final class H8 {
    public static ECParameterSpec d(J8 curve) throws GeneralSecurityException {
        return EllipticCurves.getCurveSpec(EllipticCurves.CurveType.valueOf(curve.name()));
    }

    public static ECPoint e(EllipticCurve curve, I8 format, byte[] encoded) throws GeneralSecurityException {
        return EllipticCurves.pointDecode(curve, EllipticCurves.PointFormatType.valueOf(format.name()), encoded);
    }

    public static byte[] h(ECPrivateKey privateKey, ECPublicKey publicKey) throws GeneralSecurityException {
        return EllipticCurves.computeSharedSecret(privateKey, publicKey);
    }
}
