package com.dormevio.zhiyue.android;

import android.content.Context;

/**
 * The app's build parameters, read from its resources.
 */
public class AppParams {

    final String appId;
    final String appChName;

    public AppParams(Context context) {
        appId = context.getString(R.string.app_id);
        appChName = context.getString(R.string.app_name);
    }

    public String getAppId() {
        return appId;
    }

    public String appChName() {
        return appChName;
    }
}
