package com.dormevio.zhiyue.android.utils.Share;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;

/**
 * One share target: an app that takes ACTION_SEND, with its label and icon.
 */
public class ShareButton {
    /**
     * Label and icon are kept as the package manager loaded them; the component names the exact
     * activity to start.
     */
    final CharSequence label;
    final Drawable icon;
    final ComponentName component;

    public ShareButton(CharSequence label, Drawable icon, ComponentName component) {
        this.label = label;
        this.icon = icon;
        this.component = component;
    }

    public CharSequence getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public ComponentName getComponent() {
        return component;
    }
}
