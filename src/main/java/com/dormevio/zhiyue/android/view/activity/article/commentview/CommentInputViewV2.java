/*
 * Finds each child view of the comment footer once by id, fills the text box with the saved text
 * and hooks the key-down-back handler. The controller then reads these fields directly. userId,
 * type, itemId and commentId together key the draft in CommentDraftDB, and only userId and
 * commentId can change later.
 */
package com.dormevio.zhiyue.android.view.activity.article.commentview;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.emoticon.meta.EmoticonTextEdit;

/**
 * The views of the comment input in an article's footer, and whose draft it keeps: user, type,
 * item and the comment replied to ("0" for none).
 */
public class CommentInputViewV2 {

    /**
     * Called by the controller's findDBCommentContent, and only when a kept draft was found, with
     * that draft's text.
     */
    public interface DBCommentShowCallback {
        void showComment(String content);
    }

    final View footer;
    final View keyboard;
    final EmoticonTextEdit text;
    final Button postButton;
    final View emoticonButton;
    final View imageButton;
    final View snsBind;
    final View imagePanel;
    final LinearLayout imageThumbs;
    final View emoticonPanel;
    /**
     * userId and commentId are not final: the controller's setDBUserId and setDBCommentId change
     * them, and that changes which draft is looked up and which is saved after a post. itemId and
     * type stay fixed.
     */
    String userId;
    final String itemId;
    String commentId;
    final String type;

    /**
     * The record layouts belong to voice comments, which this input does not take.
     */
    public CommentInputViewV2(View footer, String savedText, RelativeLayout layRecord, RelativeLayout layRecordCancel,
                              View recordLayout, EmoticonTextEdit.ArticleKeyDownBack keyDownBack, String userId, String itemId,
                              String commentId, String type) {
        this.footer = footer;
        keyboard = footer.findViewById(R.id.comment_keyboard);
        // The footer's layout must hold an EmoticonTextEdit under this id, or the cast throws at
        // construction.
        text = (EmoticonTextEdit) footer.findViewById(R.id.text);
        postButton = (Button) footer.findViewById(R.id.btn_comment_post);
        emoticonButton = footer.findViewById(R.id.btn_comment_emoticon);
        imageButton = footer.findViewById(R.id.btn_comment_image);
        snsBind = footer.findViewById(R.id.text_sns_bind);
        imagePanel = footer.findViewById(R.id.lay_comment_image_panel);
        imageThumbs = (LinearLayout) footer.findViewById(R.id.lay_comment_image_thumbs);
        emoticonPanel = footer.findViewById(R.id.lay_emoticon);
        // The saved text is shown before any draft lookup, and a draft found later replaces it.
        text.setText(savedText);
        text.setArticleKeyDownBack(keyDownBack);
        this.userId = userId;
        this.itemId = itemId;
        this.commentId = commentId;
        this.type = type;
    }

    /**
     * Changes only the draft key. The comment being replied to lives in the controller's
     * replyMeta.
     */
    public void setDBCommentId(String commentId) {
        this.commentId = commentId;
    }
}
