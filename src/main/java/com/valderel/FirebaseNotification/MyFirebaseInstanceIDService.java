/*
 * Keeps the current Firebase Cloud Messaging registration token: on each refresh the token is
 * read, logged, held in the static REGTOKEN and passed to Global.storePreference under the key
 * TOKEN.
 */
package com.valderel.FirebaseNotification;

import android.util.Log;

import com.valderel.Global;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    public static  String REGTOKEN;

    @Override
    public void onTokenRefresh() {   //get token of Fcm
        REGTOKEN= FirebaseInstanceId.getInstance().getToken();
        Log.d("REGTOKEN", REGTOKEN);
        Global.storePreference("TOKEN",REGTOKEN);
    }
}
