// Stand-in for Play-services' GoogleSignInOptions: the sign-in options parsed from stored JSON.
package com.google.android.gms.auth.api.signin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInOptions {
    public final List<String> scopes = new ArrayList<>();
    public String accountName;

    /** Parses the stored options; malformed JSON throws JSONException. */
    public static GoogleSignInOptions c(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        GoogleSignInOptions options = new GoogleSignInOptions();
        JSONArray scopes = o.optJSONArray("scopes");
        for (int i = 0; scopes != null && i < scopes.length(); i++) options.scopes.add(scopes.getString(i));
        options.accountName = o.optString("accountName", null);
        return options;
    }
}
