package com.dormevio.zhiyue.android.sqlite.model;

/**
 * An unsent comment: whose, on what (type and item), replying to which comment ("0" for none),
 * its text and when it was kept.
 */
public class DBCommentContent {
    final String userId;
    final String type;
    final String itemId;
    /**
     * "0" when replying to no comment; never null, as it is part of the table key.
     */
    final String commentId;
    final String content;
    /**
     * Stored as text, as given.
     */
    final String time;

    public DBCommentContent(String userId, String type, String itemId, String commentId, String content, String time) {
        this.userId = userId;
        this.type = type;
        this.itemId = itemId;
        this.commentId = commentId;
        this.content = content;
        this.time = time;
    }

    public String getUserId() {
        return userId;
    }

    public String getType() {
        return type;
    }

    public String getItemId() {
        return itemId;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
