// Stand-in for a Firebase-auth internal (Tink crypto delegate): the PRF contract under the name b.
package com.google.android.gms.internal.firebase_auth_api;

import java.security.GeneralSecurityException;

public interface D5 {
    byte[] b(byte[] input, int outputLength) throws GeneralSecurityException;
}
