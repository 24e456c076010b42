/*
 * Static methods that fetch the live GameActivity through getActivity and forward each call to it,
 * plus two methods declared native and implemented outside Java. Every forwarding method
 * dereferences the returned instance, so it needs the activity to be between onCreate and
 * onDestroy. Ad, purchase, rating and consent calls reach the activity's hooks, haptics go
 * straight to the engine's GL view, and user properties go to Firebase Analytics.
 */
package games.spearmint.bubbleshooter;

import android.view.HapticFeedbackConstants;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.axmol.lib.AxmolGLSurfaceView;

public class JNIHelper {
    static public boolean isRVOption() {
        // Same check as isAdAvailable(2).
        return GameActivity.getActivity().isAdAvailable(2);
    }

    //-------------------------------------------------------------------------
    static public int getBannerAdHeight() {
        return GameActivity.getActivity().getBannerAdHeight();
    }

    //-------------------------------------------------------------------------
    static public boolean isConsentUser() {
        return GameActivity.getActivity().isConsentUser();
    }

    //-------------------------------------------------------------------------
    static public void requestMyData() {
        GameActivity.getActivity().requestMyData();
    }

    //-------------------------------------------------------------------------
    static public void performHapticFeedback(int hapticType) {
        // A value of 1 maps to VIRTUAL_KEY; every other value, including 0, maps to KEYBOARD_TAP.
        int haptic = (hapticType == 1) ? HapticFeedbackConstants.VIRTUAL_KEY : HapticFeedbackConstants.KEYBOARD_TAP;
        AxmolGLSurfaceView.getInstance().performHapticFeedback(haptic);
    }

    //-------------------------------------------------------------------------
    static public void handleConsentChanged(final int response) {
        GameActivity.getActivity().handleConsentChanged(response);
    }

    //-------------------------------------------------------------------------
    static public void updateUserProperty(String key, String value) {
        // Sets the property on the Analytics instance tied to the current activity, so it needs a
        // live activity as well.
        FirebaseAnalytics.getInstance(GameActivity.getActivity()).setUserProperty(key, value);
    }

    //-------------------------------------------------------------------------
    static public void handleGameExit() {
        GameActivity activity = GameActivity.getActivity();
        // finish is passed through the activity's run helper instead of being called directly.
        activity.run(activity::finish);
    }

    //-------------------------------------------------------------------------
    static public void scheduleDailyRewardNotif() {
        GameActivity activity = GameActivity.getActivity();
        // Sets a 24-hour alarm through GameActivity.scheduleNotif. The cycle then posts message 1
        // at 24 h, message 2 after 47 more hours, message 3 after 48, and message 1 again after
        // another 48.
        activity.scheduleNotif(1, activity.getString(R.string.push_text1t), activity.getString(R.string.push_text1), 24);
    }

    //-------------------------------------------------------------------------
    static public void showNativeAd() {
        // The native-ad calls are served by the MREC show and hide hooks.
        GameActivity.getActivity().showMREC();
    }

    //-------------------------------------------------------------------------
    static public void hideNativeAd() {
        GameActivity.getActivity().hideMREC();
    }

    //-------------------------------------------------------------------------
    static public boolean isAdAvailable(int adType) {
        return GameActivity.getActivity().isAdAvailable(adType);
    }

    //-------------------------------------------------------------------------
    static public void showBannerAd() {
        GameActivity.getActivity().showBannerAd();
    }

    //-------------------------------------------------------------------------
    static public void hideBannerAd() {
        GameActivity.getActivity().hideBannerAd();
    }

    //-------------------------------------------------------------------------
    static public void showInterstitialAd() {
        GameActivity.getActivity().showInterstitialAd();
    }

    //-------------------------------------------------------------------------
    static public void showRewardedVideo() {
        // Always passes an empty placement.
        GameActivity.getActivity().showRewardVideo("");
    }

    /**
     * Implemented in native code; it is declared here so it can be called from Java.
     */
    public static native void handleWatchVideoCompleted();

    static public void rateApp() {
        GameActivity.getActivity().rateApp();
    }

    //-------------------------------------------------------------------------
    static public void moreApps() {
        GameActivity.getActivity().moreApps();
    }

    /**
     * Takes no product ID, so the subclass's getLocalizedPrice decides which price to report.
     */
    static public String getLocalPrice() {
        return GameActivity.getActivity().getLocalizedPrice();
    }

    //-------------------------------------------------------------------------
    static public void startPurchase(String productId) {
        GameActivity.getActivity().startPurchase(productId);
    }

    //-------------------------------------------------------------------------
    static public void restorePurchase() {
        GameActivity.getActivity().restorePurchase();
    }

    //-------------------------------------------------------------------------
    static public void trackEvent(String eventId, String jsonParams) {
        // jsonParams is a JSON string, such as the {"country":...} payload FirebaseActivity builds
        // for the VPN event.
        GameActivity.getActivity().trackEvent(eventId, jsonParams);
    }

    //-------------------------------------------------------------------------
    static public native void handlePurchaseComplete(String productId);
}
