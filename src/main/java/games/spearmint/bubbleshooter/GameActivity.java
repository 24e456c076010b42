/*
 * Base activity that publishes the live instance through a static getter, creates the notification
 * channel and loads the product catalogue from a raw JSON resource during creation. Subclasses
 * implement the abstract ad, purchase, rating and session hooks, and JNIHelper reaches all of them
 * through getActivity. It also schedules reminder notifications and reports the screen's aspect
 * ratio.
 */
package games.spearmint.bubbleshooter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.WindowManager;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.axmol.lib.AxmolGLSurfaceView;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class GameActivity extends BaseGameActivity {
    /**
     * Set at the start of onCreate and cleared in onDestroy, so getActivity returns null before
     * creation and after destruction.
     */
    private static GameActivity mGameActivity;

    /**
     * Products are stored in the order they appear in the JSON array, and their indexes start at
     * 1.
     */
    protected ArrayList<IProduct> mIProducts = new ArrayList<>();

    //-------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so code reached during the base class's creation can already
        // get this instance through getActivity.
        mGameActivity = this;

        super.onCreate(savedInstanceState);

        GeneralNotifManager.createNotifChannel(this);

        loadBillingProducts();
    }

    //-------------------------------------------------------------------------
    private void loadBillingProducts() {
        try {
            // Any exception in reading or parsing is printed and leaves the entries added so far.
            // If the third entry lacks "price", for example, the list keeps only the first two.
            InputStream is = getResources().openRawResource(R.raw.products);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String json = new String(buffer, StandardCharsets.UTF_8);
            JSONArray skuObjects = new JSONArray(json);
            int productsCount = skuObjects.length();
            for (int i = 0; i < productsCount; i++) {
                JSONObject obj = skuObjects.getJSONObject(i);
                // Each entry must have sku, title, consumable and price keys. Its index is its
                // array position plus one.
                mIProducts.add(new IProduct(i + 1, obj.getString("sku"), obj.getString("title"), obj.getBoolean("consumable"), obj.getDouble("price")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-------------------------------------------------------------------------
    protected IProduct getIProduct(String sku) {
        // Matches the SKU without regard to case and returns the first match, or null if no
        // product matches.
        for (IProduct it : mIProducts) {
            if (it.sku.equalsIgnoreCase(sku)) {
                return it;
            }
        }

        return null;
    }

    //-------------------------------------------------------------------------
    public static GameActivity getActivity() {
        return mGameActivity;
    }

    //-------------------------------------------------------------------------
    @Override
    protected void onResume() {
        super.onResume();

        // Returns keyboard and touch focus to the engine's GL view after resume.
        if (getCurrentFocus() != AxmolGLSurfaceView.getInstance()) {
            AxmolGLSurfaceView.getInstance().requestFocus();
        }
    }

    //-------------------------------------------------------------------------
    @Override
    protected void onDestroy() {
        super.onDestroy();

        mGameActivity = null;
    }

    //-------------------------------------------------------------------------
    public void scheduleNotif(int type, String title, String message, int hours) {
        // Title, text and type are saved in the default preferences under the push_* keys before
        // the alarm is replaced.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString("push_title", title);
        editor.putString("push_txt", message);

        editor.putInt("push_type", type);
        editor.apply();

        // Cancels any pending reminder before scheduling a new one. The new alarm is scheduled
        // with type 1, so the GeneralNotifManager cycle starts from its first message, and the
        // type argument is only stored under push_type.
        GeneralNotifManager.cancelNotif(this);
        GeneralNotifManager.scheduleNotif(this, 1, hours);
    }

    //-------------------------------------------------------------------------
    float getScreenHeightRatio() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        Point size = new Point();

        display.getRealSize(size);

        if (size.y > size.x) {
            return (float) size.y / (float) size.x;
        }

        return (float) size.x / (float) size.y;
    }

    /**
     * Hooks for the platform that subclasses implement; JNIHelper forwards to most of them.
     */
    public abstract void restorePurchase();

    public abstract void startPurchase(String productId);

    public abstract void acknowledgePurchase(String token, String sku, boolean revenueTracked);

    public abstract boolean isAdAvailable(int adType);

    public abstract void showBannerAd();

    public abstract void hideBannerAd();

    public abstract int getBannerAdHeight();

    public abstract void showInterstitialAd();

    public abstract void showRewardVideo(String placement);

    public abstract void showMREC();

    public abstract void hideMREC();

    public abstract int getMRECHeight();

    public abstract void muteAds(boolean mute);

    public abstract String getLocalizedPrice();

    public abstract void rateApp();

    public abstract void moreApps();

    public abstract void sessionStart(int isFirstSession);

}
