package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dormevio.zhiyue.android.utils.Notice;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Base of the app's screens: the sliding menu and short notices.
 */
public class FrameActivity extends FragmentActivity {

    protected SlidingMenu menu;

    protected void initSlidingMenu() {
        initSlidingMenu(true);
    }

    /**
     * Call after setContentView. A menu that may not slide ignores touches above the content.
     */
    protected void initSlidingMenu(boolean slidable) {
        menu = new SlidingMenu(this);
        menu.setTouchModeAbove(slidable ? SlidingMenu.TOUCHMODE_MARGIN : SlidingMenu.TOUCHMODE_NONE);
    }

    /**
     * The back button of a header.
     */
    public void onFinishClick(View v) {
        finish();
    }

    public Activity getActivity() {
        return this;
    }

    public void notice(String msg) {
        Notice.notice(this, msg);
    }

    public void notice(int resId) {
        notice(getString(resId));
    }
}
