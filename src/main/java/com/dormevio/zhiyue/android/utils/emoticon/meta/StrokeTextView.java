package com.dormevio.zhiyue.android.utils.emoticon.meta;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Big text with a dark outline, readable on any picture.
 */
public class StrokeTextView extends TextView {

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 4 dp blur with no offset spreads the colour evenly around the letters.
        setShadowLayer(4 * getResources().getDisplayMetrics().density, 0, 0, Color.parseColor("#b03000"));
    }
}
