/*
 * Checks how pushed messages reach the user. A message with a body is posted as a system
 * notification and is also listed on the notifications screen. A message without a body is neither
 * shown nor stored. A token refresh saves the current token in preferences. Notifications.open
 * clears the shared message lists first, so each test starts with none.
 */
package com.valderel.FirebaseNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.valderel.Constant;
import com.valderel.Global;
import com.valderel.Notifications;
import com.valderel.R;
import com.valderel.Sample;
import com.valderel.activity.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void pushedMessageIsNotifiedAndListed() {
        Sample sample = Notifications.open("درس جديد");

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // getNotification(0) reads the notification posted with id 0, so this checks that the
        // service posts under that id.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("BAJ Elearning", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("درس جديد", notification.extras.getString(Notification.EXTRA_TEXT));
        // FLAG_AUTO_CANCEL makes a tap on the notification dismiss it.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // A tap on the notification starts SplashScreen, not the list itself.
        assertEquals(SplashScreen.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        RecyclerView list = sample.findViewById(R.id.recyclerview);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Acme Academy", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // The date shows a four-digit year, a two-digit month and day, then hours and minutes.
        assertTrue(((TextView) row.findViewById(R.id.date)).getText().toString().matches("\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}"));
        assertEquals("درس جديد", ((TextView) row.findViewById(R.id.descreption)).getText().toString());
        // With at least one message, the empty-list text is blank.
        assertEquals("", ((TextView) sample.findViewById(R.id.nonotification)).getText().toString());
    }

    @Test
    public void dataOnlyMessageIsNeitherNotifiedNorListed() {
        Notifications.open();
        // A message id with a null body, the shape a data-only push arrives in.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage("9", null));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // size() counts the posted notifications, so 0 means nothing was shown.
        assertEquals(0, shadowOf(manager).size());
        assertTrue(Constant.MESSAGE.isEmpty() && Constant.MESSAGE_IDS.isEmpty());
    }

    @Test
    public void tokenRefreshStoresToken() {
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
        assertNotNull(Global.getPreference("TOKEN", null));
        // The stored token is the one FirebaseInstanceId issues, which stays the same for the rest
        // of the process.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), Global.getPreference("TOKEN", null));
    }
}
