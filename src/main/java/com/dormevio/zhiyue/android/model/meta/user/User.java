package com.dormevio.zhiyue.android.model.meta.user;

/**
 * The user of the app. Until a login the user is anonymous: id "0" and no token.
 */
public class User {
    String id = "0";
    String name;
    String avatar;
    String token;
    boolean admin;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public boolean isAdmin() {
        return admin;
    }
}
