/*
 * Builds a full-width dialog at the bottom of the screen from dialog_forum_post_more, with reply,
 * delete and cancel. Reply closes the dialog and passes the comment's id and user name on. Delete
 * is shown only when canDelete and calls deleteComment in the background; onDeleted runs only when
 * the server returns code 0. Nothing appears until show() is called.
 */
package com.dormevio.zhiyue.android.view.activity.article.forum;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.utils.Notice;
import com.dormevio.zhiyue.android.view.ayncio.GenericAsyncTask;

/**
 * What can be done with a comment: reply to it, or delete it (its author, the article's author or
 * an admin) on the server.
 */
public class ForumPostItemMoreDialog {

    public interface OnReplyClickListener {
        void onReply(String replyId, String userName);
    }

    public interface OnDeletedCommentCallback {
        void onDeletedComment();
    }

    final Dialog dialog;

    public ForumPostItemMoreDialog(final Activity activity, final ZhiyueModel zhiyueModel, final ArticleComment comment,
                                   boolean canDelete, final OnReplyClickListener onReply, final OnDeletedCommentCallback onDeleted) {
        // Built once here; show() only displays it.
        dialog = new Dialog(activity, R.style.common_dialog);
        View root = activity.getLayoutInflater().inflate(R.layout.dialog_forum_post_more, null);
        root.findViewById(R.id.btn_post_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the reply listener runs, so that listener can open
                // other input.
                dialog.dismiss();
                onReply.onReply(comment.getId(), comment.getUser().getName());
            }
        });
        View delete = root.findViewById(R.id.btn_post_delete);
        // Only the button's visibility depends on canDelete; the caller decides who may delete.
        delete.setVisibility(canDelete ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request, so the result is reported only through
                // notices or onDeleted.
                dialog.dismiss();
                new GenericAsyncTask<ActionMessage>() {
                    @Override
                    protected void query(Result result) throws Exception {
                        result.result = zhiyueModel.getApi().deleteComment(comment.getId());
                    }
                }.setCallback(new GenericAsyncTask.Callback<ActionMessage>() {
                    @Override
                    public void onBegin() {
                    }

                    @Override
                    public void handle(Exception e, ActionMessage message, int count) {
                        // The checks go in order: exception, then server code. Only code 0 reaches
                        // onDeleted, so the caller removes the comment only after the server
                        // deleted it.
                        if (e != null) {
                            Notice.noticeException(activity, e);
                        } else if (message.getCode() != 0) {
                            Notice.notice(activity, message.getMessage());
                        } else {
                            onDeleted.onDeletedComment();
                        }
                    }
                }).execute();
            }
        });
        root.findViewById(R.id.btn_post_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(root);
        // The layout is set after setContentView: full width, with the height wrapping the
        // buttons.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    public void show() {
        dialog.show();
    }
}
