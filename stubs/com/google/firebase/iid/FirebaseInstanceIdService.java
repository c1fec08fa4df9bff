/*
 * Stand-in for Firebase Cloud Messaging's token service base class. The host calls onTokenRefresh()
 * when it issues a token, as FCM would.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
