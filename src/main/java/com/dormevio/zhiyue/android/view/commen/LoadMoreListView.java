package com.dormevio.zhiyue.android.view.commen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * A list with a progress header that shows while the list refreshes; its controller adds the
 * load-more footer.
 */
public class LoadMoreListView extends ListView {

    final ProgressBar refreshHeader;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        // Both constructors pass through here, so every instance gets the header.
        super(context, attrs);
        refreshHeader = new ProgressBar(context);
        refreshHeader.setVisibility(View.GONE);
        // a list measures its header rows even when they are gone, so the bar sits in a frame
        FrameLayout header = new FrameLayout(context);
        header.addView(refreshHeader, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The header takes list position 0, so adapter item 0 is list position 1 in click
        // callbacks. Making it unselectable keeps it from acting as a row.
        addHeaderView(header, null, false);
    }

    public void setRefreshing(boolean refreshing) {
        refreshHeader.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }
}
