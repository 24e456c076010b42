/*
 * Posts repeating local reminders using AlarmManager and a broadcast receiver. scheduleNotif
 * stores the next message type in the default shared preferences and sets a one-shot alarm. When
 * the alarm's broadcast arrives, onReceive reads that type back, posts the matching message and
 * schedules the next type, so the reminders cycle until they are cancelled. On Android O and
 * later, createNotifChannel must have created the channel before createNotif posts to it.
 * cancelNotif and scheduleNotif build the same PendingIntent, so both act on one alarm.
 */
package games.spearmint.bubbleshooter;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

public class GeneralNotifManager extends BroadcastReceiver {
    //-------------------------------------------------------------------------
    public static void createNotifChannel(Context context) {
        // Notification channels exist only from API 26; on older versions NotificationCompat
        // ignores the channel ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Calling this again with an existing ID does not change the channel's importance, so
            // repeating it on every launch is harmless.
            NotificationChannel channel = new NotificationChannel(Constants.NOTIF_CHANNEL_GENERAL, "General notifications", NotificationManager.IMPORTANCE_HIGH);

            channel.setDescription("General notifications");
            channel.enableLights(true);
            channel.setLightColor(Color.MAGENTA);
            channel.enableVibration(true);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.createNotificationChannel(channel);
        }
    }

    //-------------------------------------------------------------------------
    public static void cancelNotif(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, GeneralNotifManager.class);
        // Request code 1 and the same component intent match the PendingIntent built in
        // scheduleNotif, which is what lets this cancel that alarm.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_IMMUTABLE);
        alarmManager.cancel(alarmIntent);
    }

    //-------------------------------------------------------------------------
    public static void scheduleNotif(Context context, int type, int hours) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, GeneralNotifManager.class);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_IMMUTABLE);

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // The type is kept in preferences instead of in the intent, because onReceive reads it
        // back from there.
        editor.putInt("general_notif_type", type);
        editor.apply();

        // Uses long arithmetic, so 48 hours gives 48 × 3,600,000 = 172,800,000 ms without int
        // overflow. ELAPSED_REALTIME does not wake the device, so the alarm goes off at the next
        // wake after it is due.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + hours * 1000L * 60L * 60L, alarmIntent);
    }

    //-------------------------------------------------------------------------
    @Override
    public void onReceive(Context context, Intent intent) {

        // If no type is stored, the default 0 matches no branch, so nothing is posted and the
        // chain stops.
        int type = PreferenceManager.getDefaultSharedPreferences(context).getInt("general_notif_type", 0);

        // Each notification schedules the next one in the 1 -> 2 -> 3 -> 1 cycle
        if (type == 1) {
            createNotif(context, context.getString(R.string.push_text1t), context.getString(R.string.push_text1));
            // 24 * 2 - 1 gives 47 hours until message 2, while the later steps wait a full 48.
            scheduleNotif(context, 2, 24 * 2 - 1);
        } else if (type == 2) {
            createNotif(context, context.getString(R.string.push_text2t), context.getString(R.string.push_text2));
            scheduleNotif(context, 3, 24 * 2);
        } else if (type == 3) {
            createNotif(context, context.getString(R.string.push_text3t), context.getString(R.string.push_text3));
            scheduleNotif(context, 1, 24 * 2);
        }
    }

    //-------------------------------------------------------------------------
    private static void createNotif(Context context, String title, String text) {
        // Posts to the channel created by createNotifChannel.
        NotificationCompat.Builder notifBuilder = new NotificationCompat.Builder(context, Constants.NOTIF_CHANNEL_GENERAL);

        notifBuilder.setDefaults(Notification.DEFAULT_ALL);
        notifBuilder.setContentTitle(title);
        notifBuilder.setContentText(text);
        notifBuilder.setAutoCancel(true);
        notifBuilder.setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE);
        notifBuilder.setSmallIcon(R.drawable.ic_stat);
        notifBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        // Tapping the notification opens PlatformActivity, and auto-cancel removes the
        // notification.
        Intent notificationIntent = new Intent(context, PlatformActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        notifBuilder.setContentIntent(contentIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed ID 1 makes each reminder replace the previous one if it is still shown.
        notificationManager.notify(1, notifBuilder.build());
    }
}
