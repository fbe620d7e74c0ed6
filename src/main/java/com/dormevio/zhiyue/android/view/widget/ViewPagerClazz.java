/*
 * Builds one RequestEventPager in the constructor and gives it an adapter. The adapter takes its
 * page count from the list and hands the building of each page to the subclass's initItem. The
 * page View itself is the key object the pager tracks, and destroyItem removes it from the
 * container again. The pager is added to the root as a square whose side is the display width.
 * RequestEventPager can be given a parent ViewGroup, and it then tells that parent to disallow or
 * allow interception on every touch it sees.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A square pager, as wide as the root, of one page per item; initItem builds and adds each page.
 */
public abstract class ViewPagerClazz<T> {

    /**
     * Set once in the constructor; getPager hands it out so callers can call setRequestEventView
     * on it.
     */
    final RequestEventPager pager;

    public ViewPagerClazz(LinearLayout root, final Context context, final List<T> list) {
        pager = new RequestEventPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Reads the list size on every call instead of storing it.
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Holds only because initItem returns the very View it added, and that View
                // becomes the page's key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                return initItem(context, container, position, list);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Display width in pixels is used for both sides, so a 1080-pixel-wide screen gives a
        // 1080x1080 pager whatever the root's own width.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        root.addView(pager, new LinearLayout.LayoutParams(width, width));
    }

    /**
     * Must add the page for position to container and return that same View, because
     * isViewFromObject and destroyItem both treat the returned object as the page's View.
     */
    public abstract View initItem(Context context, ViewGroup container, int position, List<T> list);

    public RequestEventPager getPager() {
        return pager;
    }

    /**
     * A pager that keeps the given parent from taking its touches while the finger is down.
     */
    public static class RequestEventPager extends ViewPager {
        /**
         * Stays null until setRequestEventView is called, and while it is null interception is
         * left to the parent.
         */
        ViewGroup requestEventView;

        public RequestEventPager(Context context) {
            super(context);
        }

        public void setRequestEventView(ViewGroup requestEventView) {
            this.requestEventView = requestEventView;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (requestEventView != null) {
                // Every event other than up or cancel asks the parent not to intercept, and up or
                // cancel lifts that request, so the parent gets its touches back once the finger
                // is raised.
                requestEventView.requestDisallowInterceptTouchEvent(ev.getAction() != MotionEvent.ACTION_UP
                        && ev.getAction() != MotionEvent.ACTION_CANCEL);
            }
            return super.onInterceptTouchEvent(ev);
        }
    }
}
