/*
 * Starts BrowserActivity for a URL, passing title, header visibility, JavaScript, referer and zoom
 * as intent extras.
 */
package com.dormevio.zhiyue.android.view.activity.factory;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.view.activity.BrowserActivity;

/**
 * Opens a page in the app's browser.
 */
public class InternalBrowserFactory {

    public static void start(Activity activity, String title, String url, boolean hideHeader, boolean javaScript, String referer,
                             boolean zoom) {
        // Each argument goes under the matching BrowserActivity key; how each one is applied is up
        // to BrowserActivity.
        activity.startActivity(new Intent(activity, BrowserActivity.class).putExtra(BrowserActivity.TITLE, title)
                .putExtra(BrowserActivity.URL, url).putExtra(BrowserActivity.HIDE_HEADER, hideHeader)
                .putExtra(BrowserActivity.JAVA_SCRIPT, javaScript).putExtra(BrowserActivity.REFERER, referer)
                .putExtra(BrowserActivity.ZOOM, zoom));
    }
}
