package com.dormevio.zhiyue.android.api.model.meta;

import java.util.List;

/**
 * An article's agrees after the user agreed or took it back.
 */
public class LikeResult {
    /**
     * The count after the change. It is 0 when the field is absent.
     */
    int agrees;
    List<AgreeUser> agreeUsers;

    public int getAgrees() {
        return agrees;
    }

    public List<AgreeUser> getAgreeUsers() {
        return agreeUsers;
    }
}
