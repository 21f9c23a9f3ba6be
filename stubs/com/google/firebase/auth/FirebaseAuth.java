// Stand-in for Firebase Auth (plain stand-in): one instance per FirebaseApp.
package com.google.firebase.auth;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {
    private static final Map<FirebaseApp, FirebaseAuth> instances = new HashMap<>();
    public final FirebaseApp app;

    private FirebaseAuth(FirebaseApp app) { this.app = app; }

    public static synchronized FirebaseAuth getInstance(FirebaseApp app) {
        return instances.computeIfAbsent(app, FirebaseAuth::new);
    }
}
