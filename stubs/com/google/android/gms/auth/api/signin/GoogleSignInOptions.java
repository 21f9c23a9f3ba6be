// Stand-in for Play-services' GoogleSignInOptions: the sign-in options parsed from stored JSON.
package com.google.android.gms.auth.api.signin;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInOptions {
    /** Parses the stored options; malformed JSON throws JSONException. Nothing reads the options, so none are kept. */
    public static GoogleSignInOptions c(String json) throws JSONException {
        new JSONObject(json);
        return new GoogleSignInOptions();
    }
}
