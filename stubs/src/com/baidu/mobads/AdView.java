/*
 * Stand-in for the ad SDK's banner view (the ad service is outside the app): a plain box that
 * names its ad slot where the real SDK would show an ad.
 */
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, String adPlaceId) {
        super(context);
        setText("广告位 " + adPlaceId);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.parseColor("#eeeeee"));
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }
}
