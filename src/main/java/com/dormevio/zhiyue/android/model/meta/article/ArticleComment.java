/*
 * Holds one article comment with read-only getters; setUser is the only shown way to change a
 * field after creation.
 */
package com.dormevio.zhiyue.android.model.meta.article;

import com.dormevio.zhiyue.android.api.model.meta.UserInfo;

import java.util.List;

/**
 * A comment on an article, at its floor; a reply names whom it answers.
 */
public class ArticleComment {
    String id;
    int floor;
    String text;
    long time;
    UserInfo user;
    List<String> images;
    String replyName;

    public String getId() {
        return id;
    }

    public int getFloor() {
        return floor;
    }

    public String getText() {
        return text;
    }

    public long getTime() {
        return time;
    }

    public UserInfo getUser() {
        return user;
    }

    /**
     * Replaces the author info object; id, text, images and the rest stay as they were.
     */
    public void setUser(UserInfo user) {
        this.user = user;
    }

    public List<String> getImages() {
        return images;
    }

    public String getReplyName() {
        return replyName;
    }
}
