// Stand-in for Remote Config's settings (com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings).
// The stand-in server answers every fetch, so the fetch interval is taken and not used.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    public static class Builder {
        //---------------------------------------------------------------------
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        //---------------------------------------------------------------------
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
