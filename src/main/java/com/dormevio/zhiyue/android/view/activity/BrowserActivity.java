/*
 * Opens the intent's URL in an in-app WebView under a header that shows the TITLE extra. The other
 * extras hide the header, switch JavaScript and zoom on, and add Referer and X-Token request
 * headers; any boolean extra that is missing counts as false.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's browser: a web view on the url, its title in the header.
 */
public class BrowserActivity extends FrameActivity {

    public static final String TITLE = "title";
    public static final String URL = "url";
    public static final String HIDE_HEADER = "hide_header";
    public static final String JAVA_SCRIPT = "java_script";
    public static final String REFERER = "referer";
    public static final String ZOOM = "zoom";
    public static final String WITH_TOKEN = "with_token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        ((TextView) findViewById(R.id.header_title)).setText(getIntent().getStringExtra(TITLE));
        findViewById(R.id.header).setVisibility(getIntent().getBooleanExtra(HIDE_HEADER, false) ? View.GONE : View.VISIBLE);
        WebView webView = (WebView) findViewById(R.id.web_browser);
        // A plain WebViewClient keeps link navigation inside this web view instead of handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(getIntent().getBooleanExtra(JAVA_SCRIPT, false));
        webView.getSettings().setBuiltInZoomControls(getIntent().getBooleanExtra(ZOOM, false));
        Map<String, String> headers = new HashMap<String, String>();
        if (getIntent().getStringExtra(REFERER) != null) {
            headers.put("Referer", getIntent().getStringExtra(REFERER));
        }
        // The user's token is read on every start, but it is sent only when WITH_TOKEN is set and
        // a token exists, and only as a header of this first load.
        String token = ((ZhiyueApplication) getApplication()).getZhiyueModel().getUser().getToken();
        if (getIntent().getBooleanExtra(WITH_TOKEN, false) && token != null) {
            headers.put("X-Token", token);
        }
        webView.loadUrl(getIntent().getStringExtra(URL), headers);
    }
}
