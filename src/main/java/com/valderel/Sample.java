/*
 * Hosts the app's screens in one container and switches between them from a navigation drawer.
 * Each drawer entry builds a fresh fragment, replaces the current one and closes the drawer. The
 * drawer and toolbar sit in static fields so other classes and the tests can lock, unlock or open
 * them. Those fields are set again on each onCreate, so they point at the latest activity.
 */
package com.valderel;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.valderel.fragment.Fragmentnotification;
import com.valderel.fragment.Mainfragment;

public class Sample extends AppCompatActivity {

    /**
     * Static, so other classes can change the lock mode and open or close the drawer; overwritten
     * by each new Sample.
     */
    public static DrawerLayout drawer_layout;
    public static Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample);
        drawer_layout = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.toolbar);
        // the drawer stays locked, with no menu icon, until Mainfragment reaches the trainings page
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer_layout.openDrawer(GravityCompat.START);
            }
        });
        findViewById(R.id.nav_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new Mainfragment());
            }
        });
        findViewById(R.id.nav_notification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new Fragmentnotification());
            }
        });
        // The app starts on the main screen.
        show(new Mainfragment());
    }

    void show(Fragment fragment) {
        // replace removes whatever fragment the container held, so one screen shows at a time.
        // commit is asynchronous, so the swap happens on a later pass of the main looper.
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        // At startup the drawer is already closed, so this has no effect there.
        drawer_layout.closeDrawers();
    }
}
