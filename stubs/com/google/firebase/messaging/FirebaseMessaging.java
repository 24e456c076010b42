// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.FirebaseMessaging). There
// is no messaging server here: the push token is this install's own, made once and kept.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

public class FirebaseMessaging {
    private static final FirebaseMessaging sInstance = new FirebaseMessaging();

    //-------------------------------------------------------------------------
    public static FirebaseMessaging getInstance() {
        return sInstance;
    }

    //-------------------------------------------------------------------------
    public Task<String> getToken() {
        return Tasks.forResult(FirebaseApp.getInstance().getInstallId("push_token"));
    }
}
