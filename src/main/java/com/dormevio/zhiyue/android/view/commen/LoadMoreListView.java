package com.dormevio.zhiyue.android.view.commen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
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
        super(context, attrs);
        refreshHeader = new ProgressBar(context);
        refreshHeader.setVisibility(View.GONE);
        addHeaderView(refreshHeader, null, false);
    }

    public void setRefreshing(boolean refreshing) {
        refreshHeader.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }
}
