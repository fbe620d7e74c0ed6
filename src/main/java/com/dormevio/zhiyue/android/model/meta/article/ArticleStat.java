package com.dormevio.zhiyue.android.model.meta.article;

/**
 * An article's counts.
 */
public class ArticleStat {
    int agrees;
    int commentCount;
    int likeCount;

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
}
