package com.dormevio.zhiyue.android.view.activity.factory;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.view.activity.BrowserActivity;

/**
 * Opens a page of the user's own (an admin's management pages) in the app's browser, which sends
 * the user's token along.
 */
public class ScoreMallBrowserFactory {

    public static void start(Activity activity, String title, String url, boolean hideHeader) {
        // JavaScript is always on and WITH_TOKEN always true here. Pass only URLs that are meant
        // to receive the user's token.
        activity.startActivity(new Intent(activity, BrowserActivity.class).putExtra(BrowserActivity.TITLE, title)
                .putExtra(BrowserActivity.URL, url).putExtra(BrowserActivity.HIDE_HEADER, hideHeader)
                .putExtra(BrowserActivity.JAVA_SCRIPT, true).putExtra(BrowserActivity.WITH_TOKEN, true));
    }
}
