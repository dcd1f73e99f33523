/*
 * Shows a web page in a WebView under a header title; the intent supplies both as the "url" and
 * "screen_title" extras. The header's back control closes the screen, and its right icon is
 * hidden.
 */
package com.ta.buddypass;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class PrivacyPolicyActivity extends BaseActivity implements View.OnClickListener {

    private TextView backHeader;
    private TextView righTopIcon;
    private TextView screenTitleTextView;
    private String screenTitle = "";
    private String url = "";
    private WebView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        try {
            // getStringExtra returns null for an absent key, so a missing extra replaces the empty
            // default with null.
            url = getIntent().getStringExtra("url");
            screenTitle = getIntent().getStringExtra("screen_title");
        } catch (Exception e) {
            e.printStackTrace();
        }
        initUi();
    }

    @Override
    protected void onResume() {
        setInstance(this);
        super.onResume();
    }

    void initUi() {
        webView = (WebView) findViewById(R.id.webView1);
        // JavaScript is turned on before the page loads.
        webView.getSettings().setJavaScriptEnabled(true);
        backHeader = (TextView) findViewById(R.id.invitation_header_left_icon);
        righTopIcon = (TextView) findViewById(R.id.invitation_header_right_icon);
        screenTitleTextView = (TextView) findViewById(R.id.invitation_header_title);
        screenTitleTextView.setText(screenTitle);
        //Hiding the icon
        righTopIcon.setVisibility(View.INVISIBLE);

        backHeader.setOnClickListener(this);
        webView.loadUrl(url);
        // With a plain WebViewClient set, links followed inside the page load in this WebView
        // instead of being handed to another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == backHeader.getId()) {
            finish();
        }
    }


    class MyWebView extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            System.out.println("shouldOverrideUrlLoading");
            return true;
        }
    }
}
