package com.dormevio.zhiyue.android;

import android.content.Context;

/**
 * The app's build parameters, read from its resources: its id and name, whether and which ads it
 * shows, whether a starred article is shared at once.
 */
public class AppParams {

    public enum AdType {
        UMENG, BAIDU
    }

    final String appId;
    final String appChName;
    final boolean showAd;
    final AdType adType;
    final String adSlot;
    final boolean autoShare;

    /**
     * Each value is read once here. The fields are final, so they keep those values for the
     * object's life.
     */
    public AppParams(Context context) {
        appId = context.getString(R.string.app_id);
        appChName = context.getString(R.string.app_name);
        showAd = context.getResources().getBoolean(R.bool.show_ad);
        // valueOf is case-sensitive and throws IllegalArgumentException unless ad_type is exactly
        // UMENG or BAIDU, so a bad resource stops construction and the app's start.
        adType = AdType.valueOf(context.getString(R.string.ad_type));
        adSlot = context.getString(R.string.ad_slot);
        autoShare = context.getResources().getBoolean(R.bool.auto_share);
    }

    public String getAppId() {
        return appId;
    }

    public String appChName() {
        return appChName;
    }

    public boolean showAd() {
        return showAd;
    }

    public AdType getAdType() {
        return adType;
    }

    public String getAdSlot() {
        return adSlot;
    }

    public boolean autoShare() {
        return autoShare;
    }
}
