/*
 * Stand-in for the SlidingMenu library's SlidingMenu (no registry serves it). It keeps the touch
 * mode that the app sets; it draws no side menu.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;

public class SlidingMenu {
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private int touchModeAbove = TOUCHMODE_MARGIN;

    public SlidingMenu(Context context) {
    }

    /**
     * Any value is kept here, unlike the library, which throws IllegalStateException for a mode
     * other than these three.
     */
    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }
}
