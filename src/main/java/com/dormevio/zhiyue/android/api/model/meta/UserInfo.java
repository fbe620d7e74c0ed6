package com.dormevio.zhiyue.android.api.model.meta;

import com.dormevio.zhiyue.android.model.meta.user.User;

/**
 * A user as an article or a comment shows them.
 */
public class UserInfo {
    String userId;
    String name;
    String avatar;
    String region;
    String addr;
    /**
     * This is 0 when the answer has no level.
     */
    int level;
    String product;

    public UserInfo() {
    }

    /**
     * Copies only the id, name and avatar. region, addr and product stay null and level stays 0. A
     * null user throws NullPointerException.
     */
    public UserInfo(User user) {
        userId = user.getId();
        name = user.getName();
        avatar = user.getAvatar();
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getRegion() {
        return region;
    }

    public String getAddr() {
        return addr;
    }

    public int getLevel() {
        return level;
    }

    /**
     * What the user offers, shown under their name.
     */
    public String getProduct() {
        return product;
    }
}
