package com.dormevio.zhiyue.android.view.activity.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dormevio.zhiyue.android.utils.Notice;

/**
 * The part of a screen that runs in an activity's lifecycle: the activity hands it each step. Its
 * views are found in the view container, or in the activity without one.
 */
public abstract class ActivityController {

    protected final Activity activity;
    /**
     * This may be null; findViewById then searches the whole activity instead.
     */
    protected final ViewGroup viewContainer;

    public ActivityController(Activity activity, ViewGroup viewContainer) {
        this.activity = activity;
        this.viewContainer = viewContainer;
    }

    public abstract boolean isCreated();

    public abstract boolean onCreate(Bundle savedInstanceState, Object inputArgs);

    public abstract void onResume(Object inputArgs, boolean fromNewIntent);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onSaveInstanceState(Bundle outState);

    public abstract void finish();

    public abstract void onDestroy();

    /**
     * Called as the activity pauses; subclasses stop what runs while it is seen.
     */
    public void onPause() {
    }

    /**
     * The screen that starts the app's task offers the side menu.
     */
    public boolean isNeedSlideMenu() {
        // isNeedFinish returns the opposite, so a screen gets either the side menu or a back
        // button, never both.
        return activity.isTaskRoot();
    }

    /**
     * A screen opened from another one has a back button.
     */
    public boolean isNeedFinish() {
        return !activity.isTaskRoot();
    }

    public Activity getActivity() {
        return activity;
    }

    public Application getApplication() {
        return activity.getApplication();
    }

    public View findViewById(int id) {
        return viewContainer != null ? viewContainer.findViewById(id) : activity.findViewById(id);
    }

    public Resources getResources() {
        return activity.getResources();
    }

    public String getString(int resId) {
        return activity.getString(resId);
    }

    public void notice(String msg) {
        Notice.notice(activity, msg);
    }

    public void notice(int resId) {
        notice(getString(resId));
    }
}
