/*
 * Sets up Firebase Remote Config and looks up the Firebase installation ID when the activity is
 * created. It then fetches and activates the config so the app-update string can be handed to
 * checkForAppUpdate. Exceptions during setup are printed and do not stop creation, and the VPN
 * check runs afterwards either way.
 */
package games.spearmint.bubbleshooter;

import android.os.Bundle;

import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class FirebaseActivity extends GameActivity {

    static final String PARAM_APP_UPDATE = "gplay_app_update";
    private String mFirebaseInstanceID = "";
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    //-------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs GameActivity's creation first, so the static activity reference and the product
        // list exist before Firebase setup starts.
        super.onCreate(savedInstanceState);

        try {
            // Initialize Firebase
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

            // 5 * 60 gives 300 seconds, so a fetch within five minutes of the last successful one
            // is served from Remote Config's cache instead of the network.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(5 * 60).build();

            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

            // Set in-app defaults
            Map<String, Object> remoteConfigDefaults = new HashMap<>();
            // With an empty default, the string passed to checkForAppUpdate is empty until a
            // remote value arrives, and PlatformActivity's version returns early on an empty
            // string.
            remoteConfigDefaults.put(PARAM_APP_UPDATE, "");

            mFirebaseRemoteConfig.setDefaultsAsync(remoteConfigDefaults);

            // The settings and defaults calls are asynchronous, and the fetch is queued right
            // after them without waiting for either to finish.
            fetchRemoteConfig();

            FirebaseInstallations.getInstance().getId().addOnCompleteListener(task -> {
                // A failed lookup leaves mFirebaseInstanceID at its initial value.
                if (!task.isSuccessful()) return;

                mFirebaseInstanceID = task.getResult();
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // track vpn on
        if (isVPN()) {
            // The parameters are passed as a hand-built JSON string with a single "country" key.
            trackEvent("vpn_on", "{\"country\":\"" + getUserCountryCode() + "\"}"); //track country code for VPN
        }
    }

    //-------------------------------------------------------------------------
    private void fetchRemoteConfig() {
        run(() -> {
            // The listener is registered with this activity, so Tasks removes it when the activity
            // stops.
            mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this, task -> {
                try {
                    // A failed fetch skips the update check for this launch.
                    if (task.isSuccessful()) {
                        // check new version
                        checkForAppUpdate(mFirebaseRemoteConfig.getString(PARAM_APP_UPDATE));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });
        });
    }

    //-------------------------------------------------------------------------
    private Map<String, Object> jsonToMap(JSONObject json) throws JSONException {
        // Keeps only scalar values and drops nested arrays and objects;
        // {"a":1,"b":[2],"c":{"d":3}} yields {a=1}. JSONObject.NULL is neither type, so it is
        // kept.
        Map<String, Object> retMap = new HashMap<>();

        Iterator<String> iterator = json.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = json.get(key);
            if (value instanceof JSONArray || value instanceof JSONObject) {
                continue;
            }

            retMap.put(key, value);
        }

        return retMap;
    }
}
