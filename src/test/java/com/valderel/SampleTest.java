/*
 * Drives Sample through its real layout. The tests cover the main screen and web view it starts on
 * with the drawer locked, and the page-load callbacks that show and hide a waiting indicator. They
 * also cover the trainings page that unlocks the drawer, and the drawer entries that swap
 * fragments. The drawer and toolbar are read through Sample's static fields, which hold the
 * activity most recently built in the test.
 */
package com.valderel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valderel.fragment.Fragmentnotification;
import com.valderel.fragment.Mainfragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SampleTest {

    /** Runs the main looper for a second, the drawer's slide going on each frame as the screen draws. */
    private static void idle() {
        // 60 frames of 16 ms is about 960 ms. computeScroll is called by hand on each frame so the
        // drawer's slide moves forward with the clock.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Sample.drawer_layout.computeScroll();
        }
    }

    private static Object screen(Sample sample) {
        // The fragment the container shows now, or null if it holds none.
        return sample.getFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void opensOnTheAcademySiteWithTheDrawerLocked() {
        Sample sample = Robolectric.buildActivity(Sample.class).setup().get();
        WebView webview = sample.findViewById(R.id.webview);

        assertTrue(screen(sample) instanceof Mainfragment);
        // The main screen loads the site's root page as soon as it starts.
        assertEquals("https://academy.example/", shadowOf(webview).getLastLoadedUrl());
        assertTrue(webview.getSettings().getJavaScriptEnabled());
        // The web view sends this fixed user-agent string in place of the default one.
        assertEquals("Android", webview.getSettings().getUserAgentString());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Sample.drawer_layout.getDrawerLockMode(GravityCompat.START));
        assertNull(Sample.toolbar.getNavigationIcon());
    }

    @Test
    public void pageLoadsShowTheIndicatorAndTheTrainingsPageUnlocksTheDrawer() {
        Sample sample = Robolectric.buildActivity(Sample.class).setup().get();
        WebView webview = sample.findViewById(R.id.webview);
        WebViewClient client = shadowOf(webview).getWebViewClient();
        TextView pleasewait = sample.findViewById(R.id.pleasewait);
        View indicator = sample.findViewById(R.id.loder);

        // The client's callbacks are called directly, in the order the web view calls them during
        // a load.
        client.onPageStarted(webview, "https://academy.example/Login.aspx", null);
        assertEquals("الرجاء الإنتظار...", pleasewait.getText().toString());
        assertEquals(View.VISIBLE, indicator.getVisibility());
        client.onPageFinished(webview, "https://academy.example/Login.aspx");
        assertEquals("", pleasewait.getText().toString());
        assertEquals(View.GONE, indicator.getVisibility());
        // Finishing a page other than the trainings page keeps the drawer locked and the toolbar
        // without an icon.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Sample.drawer_layout.getDrawerLockMode(GravityCompat.START));
        assertNull(Sample.toolbar.getNavigationIcon());

        // Finishing the trainings page unlocks the drawer and gives the toolbar its navigation
        // icon.
        client.onPageFinished(webview, "https://academy.example/trainings/MyTrainings.aspx");
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, Sample.drawer_layout.getDrawerLockMode(GravityCompat.START));
        assertNotNull(Sample.toolbar.getNavigationIcon());
    }

    @Test
    public void menuIconOpensTheDrawerWhoseEntriesSwitchScreens() {
        Sample sample = Robolectric.buildActivity(Sample.class).setup().get();
        WebView webview = sample.findViewById(R.id.webview);
        // The drawer is unlocked first, because while it is locked the toolbar has no icon to tap.
        shadowOf(webview).getWebViewClient().onPageFinished(webview, "https://academy.example/trainings/MyTrainings.aspx");
        idle();

        // The navigation icon is found by type, as the toolbar's ImageButton child.
        for (int i = 0; i < Sample.toolbar.getChildCount(); i++) {
            if (Sample.toolbar.getChildAt(i) instanceof ImageButton) {
                Sample.toolbar.getChildAt(i).performClick();
            }
        }
        idle();
        // The icon's click listener calls openDrawer, and the frames above let the slide finish.
        assertTrue(Sample.drawer_layout.isDrawerOpen(GravityCompat.START));

        sample.findViewById(R.id.nav_notification).performClick();
        idle();
        assertTrue(screen(sample) instanceof Fragmentnotification);
        // Sample.show closes the drawer after each switch.
        assertTrue(!Sample.drawer_layout.isDrawerOpen(GravityCompat.START));

        sample.findViewById(R.id.nav_main).performClick();
        idle();
        assertTrue(screen(sample) instanceof Mainfragment);
    }
}
