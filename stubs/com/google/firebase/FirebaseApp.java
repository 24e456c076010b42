// Stand-in for Firebase's app registry (com.google.firebase.FirebaseApp). Firebase's servers can't
// be reached here: it keeps the application context, and the ids that the other Firebase
// stand-ins make for this install.
package com.google.firebase;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseApp {
    private static FirebaseApp sInstance = null;
    private final Context mContext;

    //-------------------------------------------------------------------------
    private FirebaseApp(Context context) {
        mContext = context.getApplicationContext();
    }

    //-------------------------------------------------------------------------
    public static FirebaseApp initializeApp(Context context) {
        sInstance = new FirebaseApp(context);
        return sInstance;
    }

    //-------------------------------------------------------------------------
    public static FirebaseApp getInstance() {
        return sInstance;
    }

    //-------------------------------------------------------------------------
    // The id kept for this install under the given name: random, made on first use.
    public String getInstallId(String name) {
        SharedPreferences preferences = mContext.getSharedPreferences("firebase", Context.MODE_PRIVATE);
        String id = preferences.getString(name, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(name, id).apply();
        }
        return id;
    }
}
