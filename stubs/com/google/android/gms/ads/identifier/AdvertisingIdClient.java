// Stand-in for the device's advertising id service
// (com.google.android.gms.ads.identifier.AdvertisingIdClient). The ad id is random, made on first
// use and kept for the install.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AdvertisingIdClient {
    //-------------------------------------------------------------------------
    public static Info getAdvertisingIdInfo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("advertising_id", Context.MODE_PRIVATE);
        if (!preferences.contains("id")) {
            preferences.edit().putString("id", UUID.randomUUID().toString()).commit();
        }
        return new Info(preferences.getString("id", ""));
    }

    public static final class Info {
        private final String mId;

        //---------------------------------------------------------------------
        Info(String id) {
            mId = id;
        }

        //---------------------------------------------------------------------
        public String getId() {
            return mId;
        }
    }
}
