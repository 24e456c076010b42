// Stand-in for Firebase's messaging service (com.google.firebase.messaging.FirebaseMessagingService).
// A com.google.firebase.MESSAGING_EVENT intent started on the service is handed to
// onMessageReceived as a message made of the intent's extras; the message is logged.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class FirebaseMessagingService extends Service {
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    //-------------------------------------------------------------------------
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    //-------------------------------------------------------------------------
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    //-------------------------------------------------------------------------
    public void onMessageReceived(RemoteMessage message) {
        Log.i("FirebaseMessaging", "message received " + message.getData());
    }
}
