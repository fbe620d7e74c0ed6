package com.dormevio.zhiyue.android.view.activity.article.commentview;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

/**
 * What a comment input is about: the comment it answers (ReplyMeta) and whom it tells of a new
 * comment.
 */
public class CommentInputViewController {

    public interface Callback {
        /**
         * isUpload: the comment reached the server.
         */
        void onNewComment(ActionMessage message, boolean isUpload);
    }

    /**
     * A comment on an article (commentId null) or a reply to one; resevedText is the hint that says
     * so.
     */
    public static class ReplyMeta {
        final String resevedText;
        final String articleId;
        final String commentId;

        public ReplyMeta(String resevedText, String articleId, String commentId) {
            this.resevedText = resevedText;
            this.articleId = articleId;
            this.commentId = commentId;
        }

        public String getResevedText() {
            return resevedText;
        }

        public String getArticleId() {
            return articleId;
        }

        public String getCommentId() {
            return commentId;
        }
    }

    /**
     * The comment or reply the input falls back to after a post or a cancel. It is set once here
     * and never replaced.
     */
    final ReplyMeta defaultReplyMeta;
    /**
     * Starts as the default. A ReplyMeta passed to beginReplyMeta changes it until the input is
     * cancelled, cleared or a post succeeds.
     */
    ReplyMeta replyMeta;
    Callback callback;

    public CommentInputViewController(ReplyMeta defaultReplyMeta, Callback callback) {
        this.defaultReplyMeta = defaultReplyMeta;
        this.replyMeta = defaultReplyMeta;
        this.callback = callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public ReplyMeta getReplyMeta() {
        return replyMeta;
    }

    public ReplyMeta getDefaultReplayMeta() {
        return defaultReplyMeta;
    }

    public boolean isDefaultReplayMeta() {
        // Compares by identity, so a distinct ReplyMeta with the same fields does not count as the
        // default.
        return replyMeta == defaultReplyMeta;
    }
}
