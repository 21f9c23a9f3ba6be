// Stand-in for a Firebase-auth internal (Tink crypto delegate): the switch table over J8.
package com.google.android.gms.internal.firebase_auth_api;

public final class t4_2 {
    public static final int[] $SwitchMap$com$google$android$gms$internal$firebase_auth_api$J8 = new int[J8.values().length];

    static {
        for (J8 curve : J8.values()) $SwitchMap$com$google$android$gms$internal$firebase_auth_api$J8[curve.ordinal()] = curve.ordinal() + 1;
    }
}
