/*
 * Checks the delete-all button on the notifications screen. With messages, it empties the three
 * shared lists, hides the list, shows a toast and sends the stored user id to the server. With no
 * messages, the screen shows its empty text and a toast, and no request is sent. AsyncTasks run
 * inline so the request completes inside the confirming tap.
 */
package com.valderel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.valderel.Constant;
import com.valderel.Global;
import com.valderel.LocalClient;
import com.valderel.Notifications;
import com.valderel.R;
import com.valderel.Sample;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class FragmentnotificationTest {

    @Rule
    public MockWebServer server = new MockWebServer();

    @Before
    public void runTasksAtOnce() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private void deleteAll(Sample sample) {
        Fragmentnotification screen = (Fragmentnotification) sample.getFragmentManager().findFragmentById(R.id.container);
        // Points this fragment's client at the mock server before the button is tapped.
        screen.client = LocalClient.to(server.getHostName(), server.getPort());
        sample.findViewById(R.id.deleteall).performClick();
        Notifications.answer(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void deleteAllClearsTheListAndTheUsersMessagesOnTheServer() throws Exception {
        // Delete-all sends the user id read from preferences.
        Global.storePreference("userid", "17");
        // Queued before the screen opens, as the one answer to the single delete-all request.
        server.enqueue(new MockResponse().setBody("{\"d\":{\"status\":\"true\"}}"));
        Sample sample = Notifications.open("m1", "m2");

        deleteAll(sample);

        assertTrue(Constant.MESSAGE.isEmpty() && Constant.TIME.isEmpty() && Constant.MESSAGE_IDS.isEmpty());
        // The emptied list is hidden, not left showing with no rows.
        assertEquals(View.GONE, sample.findViewById(R.id.recyclerview).getVisibility());
        assertEquals("تم الحذف", ShadowToast.getTextOfLatestToast());
        String body = server.takeRequest().getBody().readUtf8();
        assertTrue(body, body.matches("(?s).*name=\"userid\"\\r\\n.*\\r\\n\\r\\n17\\r\\n.*"));
    }

    @Test
    public void withNoMessagesTheScreenSaysSoAndDeleteAllSendsNothing() {
        Sample sample = Notifications.open();
        assertEquals("لا يوجد تنبيهات", ((TextView) sample.findViewById(R.id.nonotification)).getText().toString());

        deleteAll(sample);

        // The toast's text has no space where the empty-screen text has one, so the two checks use
        // different strings.
        assertEquals("لايوجد تنبيهات", ShadowToast.getTextOfLatestToast());
        // With nothing to delete, confirming sends no request.
        assertEquals(0, server.getRequestCount());
    }
}
