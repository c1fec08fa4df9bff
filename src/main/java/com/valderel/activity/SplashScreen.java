package com.valderel.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.RequiresApi;

import com.valderel.Global;
import com.valderel.R;
import com.valderel.Sample;
import com.google.firebase.iid.FirebaseInstanceId;

public class SplashScreen extends Activity {

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static int SPLASH_TIME_OUT = 2000; //SPLASH_TIME_OUT is 2 sec
    String EMAIL = "badge";
    String CODE = "CODE";
    SharedPreferences sharedpreferences;
    String deviceuid, appversion, devicemodel, deviceversion, platform_type, devicename, FirebaseToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // This can be null until FCM has issued a token.
        FirebaseToken = FirebaseInstanceId.getInstance().getToken();

        // The delayed callback runs after the device info below is stored, so the next screen can
        // read those preferences.
        new Handler().postDelayed(new Runnable() {

            /*
             * Showing splash screen with a timer. This will be useful when you
             * want to show case your app logo / company
             */
            @Override
            public void run() {
                // This method will be executed once the timer is over If user  log in then directectly go to Sample other wise goes to Login Page
                if (Global.getPreference("IsLogin", false)) {
                    Intent mainAct = new Intent(SplashScreen.this,
                            Sample.class);  // open Main Activity Called Sample

                    Global.storePreference("IsLogin", true);

                    // CLEAR_TOP with NO_HISTORY keeps Back from returning to the splash or to
                    // older screens.
                    mainAct.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(mainAct);          //Here we Navigate From Splash Screen Class To Sample Class. For this purpose we use intent
                    finish();                       //finish is destroy current activity
                } else {
                    Intent i = new Intent(SplashScreen.this, LoginPage.class);
                    //Intent is class which is use for navigation between Activities
                    startActivity(i);
                    // finish() stops Back from returning to the splash.
                    finish();
                }
            }
        }, SPLASH_TIME_OUT);

        // Get all device info
        PackageManager manager = this.getPackageManager();
        try {
            appversion = manager.getPackageInfo(
                    this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If lookup fails, appversion stays null and null is stored.
            e.printStackTrace();
        }
        deviceuid = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        devicemodel = Build.MODEL;
        devicename = Build.MANUFACTURER;
        deviceversion = Build.VERSION.RELEASE;
        // platform_type holds the build fingerprint string, not a platform name.
        platform_type = Build.FINGERPRINT;

        Global.storePreference("deviceuid", deviceuid);
        Global.storePreference("appversion", appversion);
        Global.storePreference("devicemodel", devicemodel);
        Global.storePreference("deviceversion", deviceversion);
        Global.storePreference("platform_type", platform_type);
        Global.storePreference("devicename", devicename);

    }
}
