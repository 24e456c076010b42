// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics). There is no
// analytics server here: each event, with its parameters and their types, and each user property
// is written to the Android log under TAG.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

public class FirebaseAnalytics {
    public static final String TAG = "FirebaseAnalytics";
    private static final FirebaseAnalytics sInstance = new FirebaseAnalytics();

    public static class Param {
        public static final String VALUE = "value";
        public static final String CURRENCY = "currency";
    }

    //-------------------------------------------------------------------------
    public static FirebaseAnalytics getInstance(Context context) {
        return sInstance;
    }

    //-------------------------------------------------------------------------
    // Logs "event NAME" and, with parameters, " {key=value:Type, ...}" sorted by key.
    public void logEvent(String name, Bundle params) {
        StringBuilder text = new StringBuilder("event ").append(name);
        if (params != null) {
            String separator = " {";
            for (String key : new TreeSet<>(params.keySet())) {
                Object value = params.get(key);
                text.append(separator).append(key).append('=').append(value);
                if (value != null) text.append(':').append(value.getClass().getSimpleName());
                separator = ", ";
            }
            text.append(params.isEmpty() ? " {}" : "}");
        }
        Log.i(TAG, text.toString());
    }

    //-------------------------------------------------------------------------
    public void setUserProperty(String name, String value) {
        Log.i(TAG, "user property " + name + "=" + value);
    }
}
