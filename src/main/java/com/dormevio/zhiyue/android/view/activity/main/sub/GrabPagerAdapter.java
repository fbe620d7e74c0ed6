/*
 * Serves a fixed list of LoadMoreListView pages to a ViewPager, one page per list, in list order.
 */
package com.dormevio.zhiyue.android.view.activity.main.sub;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

import java.util.ArrayList;

/**
 * The grab lists as the pages of a pager.
 */
public class GrabPagerAdapter extends PagerAdapter {

    final ArrayList<LoadMoreListView> lists;

    public GrabPagerAdapter(ArrayList<LoadMoreListView> lists, Activity activity) {
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the list view itself as the page key, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(lists.get(position));
        return lists.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detached so the same view can be added again when the pager returns to the page, since a
        // view may have only one parent.
        container.removeView((View) object);
    }
}
