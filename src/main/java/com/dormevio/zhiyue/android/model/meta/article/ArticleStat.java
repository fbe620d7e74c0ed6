/*
 * Holds four per-article counts as int fields that start at 0, read and written through getters
 * and setters; likeCount has no setter, so code outside this package can only read it.
 */
package com.dormevio.zhiyue.android.model.meta.article;

/**
 * An article's counts; subscribe: how many users wait for its grab to start.
 */
public class ArticleStat {
    int agrees;
    int commentCount;
    int likeCount;
    int subscribe;

    public int getAgrees() {
        return agrees;
    }

    public void setAgrees(int agrees) {
        this.agrees = agrees;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }
}
