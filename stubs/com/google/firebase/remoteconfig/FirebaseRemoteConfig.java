// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig.FirebaseRemoteConfig).
// The server is the static map that setServerValue fills (a test's or a run's own call);
// fetchAndActivate makes its values active over the in-app defaults.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig sInstance = new FirebaseRemoteConfig();
    private static final Map<String, String> sServerValues = new HashMap<>();
    private final Map<String, String> mDefaults = new HashMap<>();
    private final Map<String, String> mActiveValues = new HashMap<>();

    //-------------------------------------------------------------------------
    public static FirebaseRemoteConfig getInstance() {
        return sInstance;
    }

    //-------------------------------------------------------------------------
    // The server's value for key; null takes it off the server.
    public static void setServerValue(String key, String value) {
        if (value == null) sServerValues.remove(key);
        else sServerValues.put(key, value);
    }

    //-------------------------------------------------------------------------
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    //-------------------------------------------------------------------------
    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        mDefaults.clear();
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            mDefaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return Tasks.forResult(null);
    }

    //-------------------------------------------------------------------------
    // Completes with true when the fetched values differ from the active ones.
    public Task<Boolean> fetchAndActivate() {
        boolean changed = !mActiveValues.equals(sServerValues);
        mActiveValues.clear();
        mActiveValues.putAll(sServerValues);
        return Tasks.forResult(changed);
    }

    //-------------------------------------------------------------------------
    public String getString(String key) {
        if (mActiveValues.containsKey(key)) return mActiveValues.get(key);
        if (mDefaults.containsKey(key)) return mDefaults.get(key);
        return "";
    }
}
