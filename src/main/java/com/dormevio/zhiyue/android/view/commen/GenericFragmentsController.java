/*
 * Holds a pager, its fragment manager, a fragment list and a page listener, and connects them only
 * when initViewpager is called.
 */
package com.dormevio.zhiyue.android.view.commen;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * Shows a list of fragments as the pages of a ViewPager.
 */
public class GenericFragmentsController {

    final ViewPager viewPager;
    final FragmentManager fragmentManager;
    /**
     * Stored as given and read by the adapter on every call, so it must hold a fragment for each
     * position below its size.
     */
    final List<Fragment> fragments;
    final ViewPager.OnPageChangeListener onPageChangeListener;

    public GenericFragmentsController(ViewPager viewPager, FragmentManager fragmentManager, List<Fragment> fragments,
                                      ViewPager.OnPageChangeListener onPageChangeListener) {
        this.viewPager = viewPager;
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
        this.onPageChangeListener = onPageChangeListener;
    }

    public void initViewpager() {
        // FragmentPagerAdapter keeps the fragments it has created in the manager, so getItem is
        // asked only for positions it has not created yet.
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // A null listener is accepted and leaves the pager without one.
        viewPager.setOnPageChangeListener(onPageChangeListener);
    }
}
