/*
 * Opens a user's page, passing the user id, avatar, name and admin flag as intent extras keyed by
 * UserInfoActivity's constants.
 */
package com.dormevio.zhiyue.android.view.activity.factory;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.view.activity.UserInfoActivity;

public class UserInfoActivityFactory {

    public static void start(Activity activity, String userId, String avatar, String name, boolean isAdmin) {
        activity.startActivity(new Intent(activity, UserInfoActivity.class).putExtra(UserInfoActivity.USER_ID, userId)
                .putExtra(UserInfoActivity.AVATAR, avatar).putExtra(UserInfoActivity.NAME, name).putExtra(UserInfoActivity.ADMIN, isAdmin));
    }
}
