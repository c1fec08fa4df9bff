/*
 * Hosts the site's start page in a WebView with JavaScript on and a fixed user agent. A loading
 * indicator and a wait text show while each page loads and clear when it finishes. Whenever a
 * finished page's URL contains the trainings path, it unlocks the navigation drawer and sets the
 * menu icon on the toolbar, both held as static fields of Sample.
 */
package com.valderel.fragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valderel.R;
import com.valderel.Sample;
import com.wang.avi.AVLoadingIndicatorView;

public class Mainfragment extends Fragment {
    WebView webview;
    TextView pleasewait;
    AVLoadingIndicatorView avi;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mainfragment,container,false);
        webview = view.findViewById(R.id.webview);
        pleasewait = view.findViewById(R.id.pleasewait);
        avi = view.findViewById(R.id.loder);
        webview.loadUrl("https://academy.example/");
        // A plain WebViewClient keeps link navigation inside this WebView. The client set below
        // replaces it and also drives the loading indicator.
        webview.setWebViewClient(new WebViewClient());
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setUserAgentString("Android");
        // The second call decides the colour that remains, a mid grey.
        webview.setBackgroundColor(0);
        webview.setBackgroundColor(Color.parseColor("#808080"));

        // unlock the navigation drawer once the user reaches the trainings page
        if (webview.getUrl().contains("trainings/MyTrainings.aspx")){
            Sample.drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            Sample.toolbar.setNavigationIcon(R.drawable.ic_action_menu);
        }
        // onPageStarted and onPageFinished run for each page, so the indicator shows and hides
        // around every navigation. The trainings check is repeated on every finished page.
        webview.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                startAnim();
            }
            @Override
            public void onPageFinished(WebView view, String url)
            {
                if (url.contains("trainings/MyTrainings.aspx")){
                    Sample.drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    Sample.toolbar.setNavigationIcon(R.drawable.ic_action_menu);

                }
                    // stopAnim runs for every finished page, whether or not the trainings path
                    // matched.
                    stopAnim();

            }

        });
        return view;
    }
    /**
     * startAnim and stopAnim are called from the WebViewClient callbacks and change only the
     * indicator and the wait label.
     */
    void startAnim(){
        avi.show();
        pleasewait.setText("الرجاء الإنتظار...");
    }

    void stopAnim(){
        pleasewait.setText("");
        avi.hide();
    }
}
