package com.valderel.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.valderel.FirebaseNotification.MyFirebaseInstanceIDService;
import com.valderel.FirebaseNotification.MyFirebaseMessagingService;
import com.valderel.Global;
import com.valderel.LocalClient;
import com.valderel.R;

import example.api.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: runs the app under Robolectric, its host here. It starts SplashScreen as Android starts
 * the launcher activity and follows the screens, printing each one's texts and saving its picture
 * under target/. FCM's part, the token and the pushed messages, is done here too. With -Dbadge and -Dcode it activates against the stand-in API server; with
 * -Dmessage too, that server then sends the message and the notifications screen shows it.
 * Run by: mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Activity splash = show(Robolectric.buildActivity(SplashScreen.class).setup().get());
        // FCM issues this install's token as the app first starts
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
        idle(Duration.ofSeconds(2));
        Activity screen = show(open(shadowOf(splash).getNextStartedActivity()));
        String badge = System.getProperty("badge");
        String code = System.getProperty("code");
        if (!(screen instanceof LoginPage) || badge == null || code == null) {
            return;
        }
        ApiServer server = new ApiServer();
        try {
            ((LoginPage) screen).client = LocalClient.to("127.0.0.1", server.port());
            ((TextView) screen.findViewById(R.id.edtempid)).setText(badge);
            ((TextView) screen.findViewById(R.id.edtemail)).setText(code);
            screen.findViewById(R.id.activate).performClick();
            for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
                Thread.sleep(100);
                idle(Duration.ZERO);
            }
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            System.out.println("== dialog: " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(Duration.ZERO);
            screen = show(open(shadowOf(screen).getNextStartedActivity()));
            String message = System.getProperty("message");
            if (message != null && Global.getPreference("IsLogin", false)) {
                String id = server.send(Global.getPreference("userid", "null"), message);
                Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(id, message));
                screen.findViewById(R.id.nav_notification).performClick();
                idle(Duration.ZERO);
                show(screen);
            }
        } finally {
            server.stop();
        }
    }

    static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static int shots;

    /** Prints the screen's visible texts and saves a PNG of it under target/. */
    static Activity show(Activity activity) throws Exception {
        idle(Duration.ZERO);
        View root = activity.getWindow().getDecorView();
        String name = "target/screen-" + (++shots) + "-" + activity.getClass().getSimpleName() + ".png";
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + name + ")");
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(name)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return activity;
    }

    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
