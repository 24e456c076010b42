// Stand-in for Firebase Installations (com.google.firebase.installations.FirebaseInstallations).
// There is no server here: the installation id is this install's own, made once and kept.
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

public class FirebaseInstallations {
    private static final FirebaseInstallations sInstance = new FirebaseInstallations();

    //-------------------------------------------------------------------------
    public static FirebaseInstallations getInstance() {
        return sInstance;
    }

    //-------------------------------------------------------------------------
    public Task<String> getId() {
        return Tasks.forResult(FirebaseApp.getInstance().getInstallId("installation_id"));
    }
}
