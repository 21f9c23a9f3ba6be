// Stand-in for a Firebase-auth internal (Tink crypto delegate): the EC point encodings (as Tink's PointFormatType).
package com.google.android.gms.internal.firebase_auth_api;

public enum I8 { UNCOMPRESSED, COMPRESSED, DO_NOT_USE_CRUNCHY_UNCOMPRESSED }
