/*
 * Checks where SplashScreen leads once its delay ends. A fresh install records device and app
 * details in preferences and goes to LoginPage. A stored login flag sends it to Sample instead.
 */
package com.valderel.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;

import com.valderel.Global;
import com.valderel.Sample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    private String nextScreen() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Two seconds of main-looper time lets the splash delay run out before the next started
        // screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void freshInstallStoresDeviceInfoAndOpensLoginPage() {
        assertEquals(LoginPage.class.getName(), nextScreen());
        // The expected values are read from Build, so the test holds on whatever device
        // Robolectric reports.
        assertEquals(Build.MODEL, Global.getPreference("devicemodel", null));
        assertEquals(Build.MANUFACTURER, Global.getPreference("devicename", null));
        assertEquals(Build.VERSION.RELEASE, Global.getPreference("deviceversion", null));
        assertEquals(Build.FINGERPRINT, Global.getPreference("platform_type", null));
        assertEquals("1.0", Global.getPreference("appversion", null));
    }

    @Test
    public void loggedInOpensSample() {
        // Stored before the splash is built, so the flag is already set when the splash picks the
        // next screen.
        Global.storePreference("IsLogin", true);
        assertEquals(Sample.class.getName(), nextScreen());
    }
}
