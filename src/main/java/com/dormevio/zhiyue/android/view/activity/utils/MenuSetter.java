package com.dormevio.zhiyue.android.view.activity.utils;

import android.app.Activity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Gives a screen the app's side menu.
 */
public class MenuSetter {

    final Activity activity;

    public MenuSetter(Activity activity) {
        this.activity = activity;
    }

    /**
     * touchModeAbove: where a swipe over the content opens the menu (SlidingMenu.TOUCHMODE_*).
     */
    public SlidingMenu initSlidingMenu(int touchModeAbove) {
        // Only the touch mode is set here; every other menu setting stays at the library's
        // default.
        SlidingMenu menu = new SlidingMenu(activity);
        menu.setTouchModeAbove(touchModeAbove);
        return menu;
    }
}
