package com.dormevio.zhiyue.android.view.commen;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that loads its first page on creation and the next page when its footer comes into view
 * or is tapped. setData replaces the rows with the whole list loaded so far.
 */
public class GenericLoadMoreListController<T> extends GenericListController<T> {

    public interface LoadCallBack {
        void loadNew(boolean force);

        void loadMore(List<Object> currentDataList);
    }

    final LoadMoreListView lmListView;
    final View loadView;
    final LoadCallBack loadCallBack;
    final TextView footer;
    boolean loading;
    boolean hasMore;

    public GenericLoadMoreListController(Activity context, LoadMoreListView lv, View loadView,
                                         SetViewCallBack setViewCallBack, LoadCallBack loadCallBack) {
        // Rows default to the platform's one-line text layout.
        this(context, android.R.layout.simple_list_item_1, lv, loadView, setViewCallBack, loadCallBack);
    }

    public GenericLoadMoreListController(Activity context, int layoutId, LoadMoreListView lv, View loadView,
                                         SetViewCallBack setViewCallBack, LoadCallBack loadCallBack) {
        super(context, layoutId, lv, setViewCallBack);
        this.lmListView = lv;
        this.loadView = loadView;
        this.loadCallBack = loadCallBack;
        footer = new TextView(context);
        footer.setPadding(0, 30, 0, 30);
        footer.setGravity(android.view.Gravity.CENTER);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        // in a frame, so that the row takes no room while the footer is gone
        FrameLayout footerFrame = new FrameLayout(context);
        footerFrame.addView(footer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // Added before setAdapter, which older platform versions require. Not selectable, so only
        // the footer's own click listener loads more.
        lv.addFooterView(footerFrame, null, false);
        lv.setAdapter(adapter);
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount counts the header and footer, so this fires once the footer is in
                // view. onScroll fires repeatedly; the loading and hasMore checks in loadMore stop
                // repeat requests.
                if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadMore();
                }
            }
        });
        // The footer stays hidden until the first page finishes, and reload sets loading so
        // scrolling cannot call loadMore before then.
        footer.setVisibility(View.GONE);
        if (loadView != null) {
            loadView.setVisibility(View.VISIBLE);
        }
        // loadNew runs inside this constructor, before the caller has its reference to the
        // controller.
        reload(false);
    }

    void loadMore() {
        if (hasMore && !loading) {
            loading = true;
            footer.setText("正在加载…");
            // The callback gets a copy of the rows, so changing it does not touch the adapter's
            // list.
            loadCallBack.loadMore(new ArrayList<Object>(list));
        }
    }

    /**
     * Shows the refresh header and loads the first page again from the server.
     */
    public void setRefreshing() {
        lmListView.setRefreshing(true);
        reload(true);
    }

    /**
     * Loads the first page again; the list offers more pages until a result says otherwise.
     */
    public void reload(boolean force) {
        loading = true;
        // hasMore starts true so the outcome of the first page decides. Meanwhile, loading blocks
        // loadMore.
        hasMore = true;
        loadCallBack.loadNew(force);
    }

    /**
     * Ends the loading state of a finished request, whatever its outcome.
     */
    public void destoryLoading() {
        loading = false;
        // A footer hidden by setNoMoreData stays hidden. One still offering pages has its loading
        // text replaced.
        if (hasMore) {
            resetFooter(true);
        }
        lmListView.setRefreshing(false);
        if (loadView != null) {
            loadView.setVisibility(View.GONE);
        }
    }

    /**
     * true: the footer offers the next page; false: it hides.
     */
    public void resetFooter(boolean more) {
        hasMore = more;
        footer.setText("加载更多");
        footer.setVisibility(more ? View.VISIBLE : View.GONE);
    }

    public void setNoMoreData() {
        resetFooter(false);
    }

    /**
     * Shows the text in the footer and loads no further pages.
     */
    public void setNoData(String text) {
        // The footer stays visible with the text, but hasMore false stops taps and scrolling from
        // loading. A later destoryLoading leaves it showing.
        hasMore = false;
        footer.setText(text);
        footer.setVisibility(View.VISIBLE);
    }
}
