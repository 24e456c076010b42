/*
 * Checks the daily reminder by reading the alarm and notification managers' shadows: scheduling
 * sets a single alarm, firing it posts notification 1 and sets the next alarm, and the stored type
 * chooses the text and the type that follows. receive writes the type to preferences before
 * calling the receiver directly, since the receiver reads it from there.
 */
package games.spearmint.bubbleshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

public class NotificationTest extends GameTest {
    /**
     * One hour in milliseconds; the long suffix keeps the multiplications in long.
     */
    private static final long HOUR = 60 * 60 * 1000L;
    private final Context mContext = RuntimeEnvironment.getApplication();

    private ShadowAlarmManager alarms() {
        return shadowOf(mContext.getSystemService(AlarmManager.class));
    }

    private Notification notification() {
        return shadowOf(mContext.getSystemService(NotificationManager.class)).getNotification(1);
    }

    private void receive(int type) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putInt("general_notif_type", type).commit();
        new GeneralNotifManager().onReceive(mContext, new Intent(mContext, GeneralNotifManager.class));
    }

    @Test
    public void dailyRewardReminderIsScheduledShownAndChained() throws Exception {
        launch();
        JNIHelper.scheduleDailyRewardNotif();
        JNIHelper.scheduleDailyRewardNotif();
        // Scheduling twice still leaves one alarm.
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals(AlarmManager.ELAPSED_REALTIME, scheduled.get(0).getType());
        assertEquals(SystemClock.elapsedRealtime() + 24 * HOUR, scheduled.get(0).getTriggerAtMs());

        // Firing the stored PendingIntent runs the receiver; advance(0) lets anything it posted
        // complete before the notification is read.
        scheduled.get(0).operation.send();
        advance(0);
        Notification notification = notification();
        assertEquals("general_notif", notification.getChannelId());
        assertEquals(mContext.getString(R.string.push_text1t), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(mContext.getString(R.string.push_text1), notification.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PlatformActivity.class.getName(), tap.getComponent().getClassName());
        // The clock has not moved, so the chained alarm lies 47 hours from now.
        assertEquals(SystemClock.elapsedRealtime() + 47 * HOUR, alarms().getNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void remindersCycleThroughTheThreeTypes() {
        // Type 0 posts nothing and schedules nothing.
        receive(0);
        assertNull(notification());
        assertTrue(alarms().getScheduledAlarms().isEmpty());

        receive(2);
        assertEquals(mContext.getString(R.string.push_text2t), notification().extras.getString(Notification.EXTRA_TITLE));
        // Type 2 shows its text, stores 3 as the next type and sets the next alarm 48 hours out.
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(mContext).getInt("general_notif_type", 0));
        assertEquals(SystemClock.elapsedRealtime() + 48 * HOUR, alarms().getNextScheduledAlarm().getTriggerAtMs());

        receive(3);
        assertEquals(mContext.getString(R.string.push_text3), notification().extras.getString(Notification.EXTRA_TEXT));
        // After type 3 the stored type wraps back to 1.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(mContext).getInt("general_notif_type", 0));
    }
}
