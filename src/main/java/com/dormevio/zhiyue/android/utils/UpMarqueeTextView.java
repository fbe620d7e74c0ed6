/*
 * Slides each newly set text up into place from one view-height below, over 300 ms; while the view
 * is not laid out yet, for example during construction, its height is 0 and the text is set
 * without animation.
 */
package com.dormevio.zhiyue.android.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * A one-line notice whose new text rolls in from below.
 */
public class UpMarqueeTextView extends TextView {

    public UpMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        if (getHeight() > 0) {
            TranslateAnimation up = new TranslateAnimation(0, 0, getHeight(), 0);
            up.setDuration(300);
            startAnimation(up);
        }
    }
}
