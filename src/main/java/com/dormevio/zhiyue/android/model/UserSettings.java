package com.dormevio.zhiyue.android.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept per user: whether the user may still join an article's grab (until three wins).
 */
public class UserSettings {

    final SharedPreferences preferences;

    public UserSettings(Context context) {
        preferences = context.getSharedPreferences("user_settings", Context.MODE_PRIVATE);
    }

    public boolean getJoinGrab(String userId, String articleId) {
        // The key joins user and article ids. A key never set reads as true, so a user may join
        // until setJoinGrab stores false.
        return preferences.getBoolean("join_grab_" + userId + "_" + articleId, true);
    }

    public void setJoinGrab(String userId, String articleId, boolean join) {
        // apply() writes in the background; later reads in this process see the new value at once.
        preferences.edit().putBoolean("join_grab_" + userId + "_" + articleId, join).apply();
    }
}
