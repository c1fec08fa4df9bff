/*
 * Turns each incoming Firebase message that carries a notification block into a system
 * notification that opens SplashScreen when tapped. It then records the message body, its arrival
 * time and its message id in the Constant lists, adding one entry to each list per shown message.
 * Messages without a notification block are dropped before any of this happens.
 */
package com.valderel.FirebaseNotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.format.DateFormat;

import com.valderel.Constant;
import com.valderel.R;
import com.valderel.activity.SplashScreen;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{

    public static String MESSAGE;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        // a data-only message has no notification block: nothing to show or list
        if (remoteMessage.getNotification() == null) {
            return;
        }
        Intent i = new Intent(this, SplashScreen.class);
        // CLEAR_TOP means that if a SplashScreen is already in the task, the activities above it
        // are closed and it comes forward instead of a second one being stacked.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pi = PendingIntent.getActivity(this, 0, i,
                PendingIntent.FLAG_ONE_SHOT);
        NotificationCompat.Builder notificationbuilder = new NotificationCompat.Builder(this);
        notificationbuilder.setContentTitle("BAJ Elearning");
        notificationbuilder.setContentText(remoteMessage.getNotification().getBody());  //From this methode we get msg
        Bitmap icon = BitmapFactory.decodeResource(getResources(),R.drawable.main_logo);
        notificationbuilder.setAutoCancel(true);
        notificationbuilder.setSmallIcon(R.drawable.main_logo);
        notificationbuilder.setLargeIcon(icon);
        notificationbuilder.setContentIntent(pi);
        Notification notification = notificationbuilder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManager NotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The notification id is always 0, so a new message replaces the one still showing rather
        // than adding another.
        NotificationManager.notify(0, notificationbuilder.build());

        // The static MESSAGE holds only the latest body; the lists below keep the history.
        MESSAGE= remoteMessage.getNotification().getBody();
        // the notifications screen lists each message with the time it arrived and its id
        Constant.MESSAGE.add(MESSAGE);
        // The stamp uses the device's local clock to the minute on a 24-hour clock, so two
        // messages arriving in the same minute get equal stamps.
        Constant.TIME.add(DateFormat.format("yyyy/MM/dd HH:mm", new Date()).toString());
        Constant.MESSAGE_IDS.add(remoteMessage.getMessageId());
    }

}
