package com.google.firebase;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Firebase's FirebaseApp (com.google.firebase:firebase-common), which needs Google
 * services and a project config. It keeps one default app per process and logs its start.
 */
public class FirebaseApp {
    private static FirebaseApp instance;

    /**
     * Never null here; Firebase returns null when it finds no project config.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
            Log.i("FirebaseApp", "initialized for " + context.getPackageName());
        }
        return instance;
    }
}
