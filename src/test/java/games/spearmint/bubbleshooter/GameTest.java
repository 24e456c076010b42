package games.spearmint.bubbleshooter;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * What the tests share: the game's side of the natives, a launch of the launcher activity, the
 * clock, background tasks run at once, and what the analytics and attribution stand-ins logged.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJNIHelper.class)
public abstract class GameTest {
    static final String FIREBASE = "FirebaseAnalytics";
    static final String ADJUST = "Adjust";

    @Before
    public void resetGame() {
        ShadowJNIHelper.sWatchVideoCompleted = 0;
        ShadowJNIHelper.sPurchasesCompleted.clear();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static PlatformActivity launch() {
        return Robolectric.buildActivity(PlatformActivity.class).setup().get();
    }

    static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static List<String> logs(String tag, String prefix) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).filter(msg -> msg.startsWith(prefix)).collect(Collectors.toList());
    }
}
