package com.valderel;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.google.firebase.messaging.RemoteMessage;
import com.valderel.FirebaseNotification.MyFirebaseMessagingService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The notifications screen as the app reaches it: messages pushed, Sample started, its drawer entry tapped. */
public class Notifications {

    /** Delivers each body as FCM would, with ids "1", "2", ..., then opens the notifications screen. */
    public static Sample open(String... bodies) {
        Constant.MESSAGE.clear();
        Constant.TIME.clear();
        Constant.MESSAGE_IDS.clear();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        for (int i = 0; i < bodies.length; i++) {
            service.onMessageReceived(new RemoteMessage(String.valueOf(i + 1), bodies[i]));
        }
        Sample sample = Robolectric.buildActivity(Sample.class).setup().get();
        sample.findViewById(R.id.nav_notification).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return sample;
    }

    /** Taps the latest dialog's button (DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE). */
    public static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
