// Stand-in for a Firebase-auth internal (Tink crypto delegate): the UTF-8 charset constant.
package com.google.android.gms.internal.firebase_auth_api;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class o5 {
    public static final Charset a = StandardCharsets.UTF_8;
}
