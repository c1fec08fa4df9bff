/*
 * Checks the activation screen against a local MockWebServer. It covers the badge-and-code form
 * sent, the dialog for each response code, a server that cannot be reached, and a start with no
 * network. AsyncTasks run on the calling thread, so each request runs inside the click. The page's
 * client is pointed at the mock server before each tap.
 */
package com.valderel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.valderel.Global;
import com.valderel.LocalClient;
import com.valderel.R;
import com.valderel.Sample;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class LoginPageTest {

    @Rule
    public MockWebServer server = new MockWebServer();

    @Before
    public void runTasksAtOnce() {
        // Runs each AsyncTask's work inline. The request then completes during performClick, and
        // the later idle runs what it posts back to the main thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Types the badge and the code, taps Activate and returns the dialog that follows. */
    private AlertDialog activate(LoginPage page, String answer) {
        // A null answer queues no response, for a server that will not be reached.
        if (answer != null) {
            server.enqueue(new MockResponse().setBody(answer));
        }
        // LocalClient keeps the request's path, headers and body but sends it to the mock server's
        // host and port.
        page.client = LocalClient.to(server.getHostName(), server.getPort());
        ((TextView) page.findViewById(R.id.edtempid)).setText("1001");
        ((TextView) page.findViewById(R.id.edtemail)).setText("4821");
        // Clears earlier dialogs so getLatestDialog returns the one raised by this tap.
        ShadowDialog.reset();
        page.findViewById(R.id.activate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps the dialog's OK and returns the name of the screen it opens. */
    private static String ok(LoginPage page, AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The intent started by the OK button names the next screen.
        return shadowOf(page).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void confirmedActivationStoresLoginAndOpensSample() throws Exception {
        LoginPage page = Robolectric.buildActivity(LoginPage.class).setup().get();
        AlertDialog dialog = activate(page, "{\"d\":{\"responseCode\":\"200\",\"users\":{\"id\":\"17\"},\"status\":\"true\"}}");

        String body = server.takeRequest().getBody().readUtf8();
        // The body is multipart form data: each part names its field, then holds its value after a
        // blank line. (?s) lets .* match across line breaks.
        assertTrue(body, body.matches("(?s).*name=\"badge\"\\r\\n.*\\r\\n\\r\\n1001\\r\\n.*"));
        assertTrue(body, body.matches("(?s).*name=\"code\"\\r\\n.*\\r\\n\\r\\n4821\\r\\n.*"));
        assertEquals("تم تأكيد التنشيط", message(dialog));
        // The id from the response's users object is already saved while the dialog is showing,
        // before OK is tapped.
        assertEquals("17", Global.getPreference("userid", null));
        assertEquals(Sample.class.getName(), ok(page, dialog));
        // After OK the login flag is true, which SplashScreen uses to open Sample on a later
        // start.
        assertTrue(Global.getPreference("IsLogin", false));
    }

    @Test
    public void answersOtherThanConfirmedShowTheirDialogsAndReopenLoginPage() throws Exception {
        LoginPage page = Robolectric.buildActivity(LoginPage.class).setup().get();
        AlertDialog dialog = activate(page, "{\"d\":{\"responseCode\":\"405\",\"status\":\"false\"}}");
        // Response code 405 gets its own dialog text.
        assertEquals("يمكنك تفعيل ٣ اجهزة فقط. لإضافة جهاز اضافي إرسال طلب إلى requests@company.example", message(dialog));
        assertEquals(LoginPage.class.getName(), ok(page, dialog));

        page = Robolectric.buildActivity(LoginPage.class).setup().get();
        dialog = activate(page, "{\"d\":{\"responseCode\":\"404\",\"status\":\"false\"}}");
        // Response code 404 gets a different dialog, and OK leads back to a new LoginPage.
        assertEquals("البيانات غير متطابقة", message(dialog));
        assertEquals(LoginPage.class.getName(), ok(page, dialog));
        // A failed activation leaves the login flag false.
        assertEquals(false, Global.getPreference("IsLogin", false));

        page = Robolectric.buildActivity(LoginPage.class).setup().get();
        // With the server down the request fails, and the page shows the same dialog it shows for
        // a 404.
        server.shutdown();
        assertEquals("البيانات غير متطابقة", message(activate(page, null)));
    }

    @Test
    public void offlineStartWarnsAndBackFinishes() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the page warn with a toast as soon as it starts.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LoginPage page = Robolectric.buildActivity(LoginPage.class).setup().get();
        assertEquals("متصل بالإنترنت", ShadowToast.getTextOfLatestToast());

        // Back on this page finishes it.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
