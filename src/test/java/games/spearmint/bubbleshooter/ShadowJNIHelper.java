package games.spearmint.bubbleshooter;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the game's C++ side of JNIHelper's two natives: records what the game is told.
 */
@Implements(JNIHelper.class)
public class ShadowJNIHelper {
    static int sWatchVideoCompleted = 0;
    static final List<String> sPurchasesCompleted = new ArrayList<>();

    @Implementation
    public static void handleWatchVideoCompleted() {
        sWatchVideoCompleted++;
    }

    @Implementation
    public static void handlePurchaseComplete(String productId) {
        sPurchasesCompleted.add(productId);
    }
}
