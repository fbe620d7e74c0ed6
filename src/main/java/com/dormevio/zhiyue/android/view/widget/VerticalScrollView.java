/*
 * Records where each touch goes down, then compares every move against that point. A move that has
 * gone farther sideways than vertically is left to the child, and any other event gets
 * ScrollView's usual interception.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that takes over only vertical drags, so sideways swipes reach the pagers inside it.
 */
public class VerticalScrollView extends ScrollView {

    /**
     * Position of the last ACTION_DOWN, which every later move is measured from.
     */
    float downX, downY;

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
            // For example, a move 30px across and 10px down returns false and the child keeps the
            // gesture, while 10px across and 30px down falls through to ScrollView.
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
