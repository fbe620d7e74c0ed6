package com.dormevio.zhiyue.android.model.meta.user;

import com.dormevio.zhiyue.android.api.model.meta.UserMeAdminUrls;

/**
 * The user of the app. Until a login the user is anonymous: id "0" and no token. An admin may
 * have management pages.
 */
public class User {
    /**
     * "0" marks the anonymous user, so a check for login compares against it.
     */
    String id = "0";
    String name;
    String avatar;
    /**
     * Null until a login.
     */
    String token;
    boolean admin;
    /**
     * Management pages; only meaningful when admin is true.
     */
    UserMeAdminUrls adminUrls;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getToken() {
        return token;
    }

    public boolean isAdmin() {
        return admin;
    }

    public UserMeAdminUrls getAdminUrls() {
        return adminUrls;
    }
}
