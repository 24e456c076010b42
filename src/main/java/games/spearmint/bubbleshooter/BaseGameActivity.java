/*
 * Sets up the game activity's shared services. When the activity is its task's root, onCreate
 * restores the data-consent state, starts Firebase and forwards the messaging token to Adjust,
 * reports first-install and offline events, and fetches the advertising ID in the background.
 * Subclasses supply rating, update and consent handling through the abstract methods. Most public
 * helpers post their work through run, which either queues it on the UI thread or delays it on
 * mHandler. Event reporting goes to Adjust at once and to Firebase a second later. Several helpers
 * log exceptions from system services and return a default value.
 */
package games.spearmint.bubbleshooter;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import org.axmol.lib.AxmolActivity;
import org.axmol.lib.AxmolGLSurfaceView;
import org.axmol.lib.SharedLoader;
import org.json.JSONObject;

public abstract class BaseGameActivity extends AxmolActivity {

    static {
        // SharedLoader.load runs once, when the class is first loaded, before any instance exists.
        SharedLoader.load();
    }

    /**
     * Key in the activity-private preferences (getPreferences). The new-install flag lives in the
     * default preferences instead, so the two stores are separate.
     */
    private static final String DATA_USER_CONSENT = "data_user_consent";
    private static final int CONSENT_STATUS_GRANTED = 1;
    private static final int CONSENT_STATUS_REVOKED = -1;
    /**
     * Holds 27 upper-case two-letter country codes. isConsentRequired matches them exactly, so a
     * country is only found when getUserCountryCode returns it in upper case.
     */
    private static final Set<String> mGDPRCountries = new HashSet<>(Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK",
            "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT",
            "RO", "SK", "SI", "ES", "SE"
    ));

    /**
     * Bound to the looper of the thread that constructs the activity. It is used only for delayed
     * posts, and it is nulled in onDestroy so that later delayed run calls do nothing.
     */
    protected Handler mHandler = new Handler();
    /**
     * Becomes true once the user's country is found in the consent list, and is persisted so that
     * it holds across launches.
     */
    protected boolean mDataConsentUser = false;
    protected String mCountryCode = "";
    /**
     * Filled in asynchronously by requestGAIDTask. It stays empty until the task finishes, or if
     * the task fails.
     */
    protected String mGAID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setEnableVirtualButton(false);
        super.onCreate(savedInstanceState);

        // An instance that is not at the root of its task skips all of the one-time setup below.
        if (!isTaskRoot()) return;

        AxmolGLSurfaceView.getInstance().setMultipleTouchEnabled(false);

        // The consent flag is only ever set to true. A user seen once in a listed country stays a
        // consent user even if later detected elsewhere.
        SharedPreferences sharedPreferences = getPreferences(Context.MODE_PRIVATE);
        mDataConsentUser = sharedPreferences.getBoolean(DATA_USER_CONSENT, false);
        if (!mDataConsentUser && isConsentRequired()) {
            mDataConsentUser = true;
            sharedPreferences.edit().putBoolean(DATA_USER_CONSENT, true).apply();
        }
        // For consent users, the last stored consent choice is pushed to the subclass on every
        // launch. It defaults to false when no choice has been saved yet.
        if (mDataConsentUser) {
            boolean gdprConsentValue = sharedPreferences.getBoolean("gdpr_consent_value", false);
            setConsentGranted(gdprConsentValue);
        }


        // Any exception from Firebase setup is logged and swallowed, so the install and offline
        // reports below still run.
        try {
            //Firebase init
            FirebaseApp.initializeApp(this);
            // The token fetch is asynchronous. A failed task is ignored, and a successful one
            // hands its token to Adjust.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    if (!task.isSuccessful()) return;
                    String token = task.getResult();
                    Adjust.setPushToken(token, BaseGameActivity.this);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        //New install report
        trackNewInstall();

        //Offline user report
        trackOfflineUser();

        // AsyncTask.execute must be called on the UI thread, so it is posted through run.
        run(() -> new requestGAIDTask().execute());
    }


    /**
     * Looks up the advertising ID off the main thread, because the lookup blocks. On any failure
     * it yields an empty string, which isGAIDAvailable reports as 0.
     */
    private class requestGAIDTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            try {
                return AdvertisingIdClient.getAdvertisingIdInfo(GameActivity.getActivity().getApplicationContext()).getId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String gaid) {
            // onPostExecute runs on the UI thread, so mGAID is written there before requestMyData
            // and isGAIDAvailable read it.
            mGAID = gaid;
        }
    }


    public abstract void newGPLAYRateApp();

    public abstract void checkForAppUpdate(String url);

    public abstract void setConsentGranted(boolean status);


    @Override
    protected void onDestroy() {
        mHandler = null;
        super.onDestroy();
    }


    /**
     * runOnUiThread runs the task immediately when called on the UI thread, and queues it
     * otherwise. A null runnable is ignored.
     */
    public void run(Runnable runnable) {
        if (runnable == null) return;
        runOnUiThread(runnable);
    }

    /**
     * Does nothing after onDestroy has cleared mHandler, or when the runnable is null.
     */
    public void run(Runnable runnable, long delay) {
        Handler handler = mHandler;
        if (handler == null || runnable == null) return;
        handler.postDelayed(runnable, delay);
    }

    public void alert(String msg) {
        run(() -> {
            try {
                new AlertDialog.Builder(this)
                        .setTitle(Constants.APP_NAME)
                        .setMessage(msg)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Sends the event to Adjust right away and to Firebase after 1000 ms. param is an optional
     * flat JSON object whose values become typed Bundle entries; for example
     * {"lvl":5,"mode":"easy"} gives int lvl=5 and string mode=easy. Values of any other type, such
     * as nested objects, arrays or null, are dropped. Invalid JSON is logged and no Firebase event
     * is sent.
     */
    public void trackEvent(String name, String param) {
        trackAdjustEvent(name, param);
        run(() -> {
                    try {
                        // An empty or null param logs the event with no parameters.
                        if (TextUtils.isEmpty(param)) {
                            FirebaseAnalytics.getInstance(this).logEvent(name, null);
                            return;
                        }

                        JSONObject jsonObject = new JSONObject(param);
                        Iterator<String> iterator = jsonObject.keys();
                        Bundle bundle = new Bundle();

                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            Class clazz = jsonObject.get(key).getClass();

                            if (clazz == String.class) {
                                bundle.putString(key, jsonObject.getString(key));
                            } else if (clazz == Integer.class) {
                                bundle.putInt(key, jsonObject.getInt(key));
                            } else if (clazz == Double.class) {
                                bundle.putDouble(key, jsonObject.getDouble(key));
                            } else if (clazz == Boolean.class) {
                                bundle.putBoolean(key, jsonObject.getBoolean(key));
                            }
                        }

                        FirebaseAnalytics.getInstance(this).logEvent(name, bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                , 1000);

    }

    /**
     * Maps a fixed set of event names, compared case-insensitively, to Adjust event tokens. Any
     * other name sends nothing to Adjust.
     */
    public void trackAdjustEvent(String name, String param) {
        run(() -> {
            try {
                String eventToken = "";
                if (name.equalsIgnoreCase("level_completed")) {
                    eventToken = "2m11zp";
                } else if (name.equalsIgnoreCase("level_2_completed")) {
                    eventToken = "vxd1ey";
                } else if (name.equalsIgnoreCase("level_5_completed")) {
                    eventToken = "3hlc94";
                } else if (name.equalsIgnoreCase("level_10_completed")) {
                    eventToken = "2tsp0g";
                } else if (name.equalsIgnoreCase("level_20_completed")) {
                    eventToken = "rr6eft";
                } else if (name.equalsIgnoreCase("level_35_completed")) {
                    eventToken = "9y15ku";
                } else if (name.equalsIgnoreCase("level_50_completed")) {
                    eventToken = "kr8nja";
                } else if (name.equalsIgnoreCase("level_75_completed")) {
                    eventToken = "sx6202";
                } else if (name.equalsIgnoreCase("level_100_completed")) {
                    eventToken = "6c6go7";
                } else if (name.equalsIgnoreCase("interstitial_ad_view")) {
                    eventToken = "43lfrq";
                } else if (name.equalsIgnoreCase("rewarded_ad_view")) {
                    eventToken = "dm4any";
                } else if (name.equalsIgnoreCase("fs_ad_view_20")) {
                    eventToken = "6xk5ix";
                } else if (name.equalsIgnoreCase("fs_ad_view_40")) {
                    eventToken = "vuxhl1";
                }

                if (!eventToken.isEmpty()) {
                    AdjustEvent adjustEvent = new AdjustEvent(eventToken);
                    // Only level_completed carries a partner parameter, taken from the integer lvl
                    // in param; for example {"lvl":12} adds level=12. A missing or non-numeric lvl
                    // throws, and then no Adjust event is sent.
                    if (!TextUtils.isEmpty(param)) {
                        if (name.equalsIgnoreCase("level_completed")) {
                            adjustEvent.addPartnerParameter("level", String.valueOf(new JSONObject(param).getInt("lvl")));

                        }
                    }
                    Adjust.trackEvent(adjustEvent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }


    /**
     * Runs once per install, because the flag is stored right after the first new_install event.
     * The param is built by string concatenation; for example, country DE and a consent user give
     * {"country":"DE","consent_user":"YES"}. onCreate calls this after evaluating consent, so
     * mDataConsentUser is already current.
     */
    private void trackNewInstall() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (sharedPreferences.getBoolean("new_install_tracked", false)) return;

        String country = getUserCountryCode();
        String param = "{\"country\":\"" + country + "\",\"consent_user\":\"" + (mDataConsentUser ? "YES" : "NO") + "\"}";
        trackEvent("new_install", param);

        sharedPreferences.edit().putBoolean("new_install_tracked", true).apply();

        // The Firebase country property comes from a fresh lookup rather than from the country
        // value above.
        FirebaseAnalytics.getInstance(this).setUserProperty("country", getUserCountryCode());

        // Installs from IR and RU, compared case-insensitively, also get a country-specific event
        // with the same param.
        if (country.equalsIgnoreCase("ir")) {
            isVPN();
            trackEvent("ir_install", param);
        }

        if (country.equalsIgnoreCase("ru")) {
            isVPN();
            trackEvent("ru_install", param);
        }
    }

    /**
     * Reports offline_user when, at launch, there is no active network or it is neither connected
     * nor connecting.
     */
    private void trackOfflineUser() {
        try {
            ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            boolean connected = networkInfo != null && networkInfo.isConnectedOrConnecting();
            if (!connected) {
                trackEvent("offline_user", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens a mail chooser whose subject holds the app name and the installed version name. If the
     * version lookup fails, the subject shows "(V)".
     */
    public void support() {
        run(() -> {
            String versionName = "";
            try {
                PackageManager manager = getPackageManager();
                PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
                versionName = info.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }

            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            // The message/rfc822 type steers the chooser toward apps that handle email.
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@studio.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " Android" + "(V" + versionName + ")");
            startActivity(Intent.createChooser(emailIntent, ""));
        });
    }

    /**
     * Stores true only for CONSENT_STATUS_GRANTED, so any other status is stored as false. The
     * subclass is notified only for granted (1) or revoked (-1); status 0, for example, saves
     * false without calling setConsentGranted. onCreate re-applies the stored value on the next
     * launch.
     */
    public void handleConsentChanged(int status) {
        run(() -> {
            boolean consentGranted = status == CONSENT_STATUS_GRANTED;
            SharedPreferences sharedPreferences = getPreferences(Context.MODE_PRIVATE);
            sharedPreferences.edit().putBoolean("gdpr_consent_value", consentGranted).apply();
            if (status == CONSENT_STATUS_GRANTED) setConsentGranted(true);
            else if (status == CONSENT_STATUS_REVOKED) setConsentGranted(false);
        });
    }

    public boolean isConsentUser() {
        return mDataConsentUser;
    }

    public void requestMyData() {

        run(() -> {
            // The advertising ID comes after blank lines and a separator. If it has not been
            // fetched yet, AD_ID is empty.
            String message = String.format("\n\n\n\n\n-----------\n\nAD_ID: %s", mGAID);

            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@studio.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " - Android - Data Request");
            emailIntent.putExtra(Intent.EXTRA_TEXT, message);
            startActivity(Intent.createChooser(emailIntent, ""));
        });

    }

    /**
     * Tries three sources in order: the SIM country, then the network country (skipped on CDMA
     * phones), then the country of the device locale. The first two are accepted only when exactly
     * two characters long, and are upper-cased. The locale result is returned as is and may be
     * empty. Any exception yields "UNKNOWN", which matches no consent-list entry.
     */
    public String getUserCountryCode() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String simCountry = telephonyManager.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2)
                return simCountry.toUpperCase(Locale.US);
            if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                String networkCountry = telephonyManager.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) {
                    return networkCountry.toUpperCase(Locale.US);
                }
            }
            Locale locale;
            // getLocales exists from API 24 (N) onward. Older versions read the single locale
            // field instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = getContext().getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = getContext().getResources().getConfiguration().locale;
            }
            return locale.getCountry();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "UNKNOWN";
    }

    public String getCountryMAX() {
        return mCountryCode;
    }

    /**
     * Does a fresh country lookup and an exact, case-sensitive match, so an empty code or
     * "UNKNOWN" returns false.
     */
    public boolean isConsentRequired() {
        String countryCode = getUserCountryCode();
        return mGDPRCountries.contains(countryCode);
    }

    /**
     * True only when the active network reports a VPN transport. Any exception is logged and
     * returns false.
     */
    public boolean isVPN() {
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            Network n = connectivityManager.getActiveNetwork();
            NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(n);
            if (nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Uses the same test as trackOfflineUser, but an exception returns true, so a failed check
     * counts as online.
     */
    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnectedOrConnecting();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Returns total device memory in GiB: totalMem bytes divided by 2^30, so 4294967296 bytes
     * gives 4.0. Returns 0.0 when the service is unavailable.
     */
    public double getDeviceRam() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            return memoryInfo.totalMem / 1.073741824E09;
        }
        return 0.0;
    }

    public int isGAIDAvailable() {
        // Returns 1 when mGAID holds any character other than '0' or '-', else 0. An empty ID and
        // an all-zero ID such as 00000000-0000-0000-0000-000000000000 both give 0.
        return !mGAID.matches("^[0-]*$") ? 1 : 0;
    }

}
