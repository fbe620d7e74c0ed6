package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the grab lists.
 */
public class UninterceptableViewPager extends ViewPager {

    public UninterceptableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This ViewPager keeps one listener: the one given last.
     */
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        // Each call goes to the setter's single slot, so it drops whichever listener was set
        // before it.
        setOnPageChangeListener(listener);
    }
}
