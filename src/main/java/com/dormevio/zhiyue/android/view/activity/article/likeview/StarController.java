/*
 * Toggles the current user's star on an article through the server, shows the outcome and reports
 * it to an OnStarListener. The target state is the opposite of the starred flag read when star is
 * called. The article's flag changes only on success, and a new star with autoShare then opens the
 * system share chooser.
 */
package com.dormevio.zhiyue.android.view.activity.article.likeview;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.utils.Notice;
import com.dormevio.zhiyue.android.view.ayncio.GenericAsyncTask;

/**
 * Stars an article, or unstars it when the user had starred it; with autoShare a new star is
 * also offered to the share targets.
 */
public class StarController {

    public interface OnStarListener {
        void success();

        void fail();
    }

    final Activity activity;
    final ZhiyueModel zhiyueModel;

    public StarController(Activity activity, ZhiyueModel zhiyueModel) {
        this.activity = activity;
        this.zhiyueModel = zhiyueModel;
    }

    public void star(final Article article, final boolean autoShare, final OnStarListener listener) {
        // Computed once before the request, so the request, the article update and the message all
        // use the same state.
        final boolean star = !article.getUserStat().isStarred();
        new GenericAsyncTask<ActionMessage>() {
            @Override
            protected void query(Result result) throws Exception {
                result.result = zhiyueModel.getApi().starArticle(article.getItemId(), star);
            }
        }.setCallback(new GenericAsyncTask.Callback<ActionMessage>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception e, ActionMessage message, int count) {
                // A failed request and a nonzero server code both end here, showing whichever
                // message is at hand; the article's flag stays unchanged.
                if (e != null || message.getCode() != 0) {
                    Notice.notice(activity, e != null ? e.getMessage() : message.getMessage());
                    listener.fail();
                    return;
                }
                article.getUserStat().setStarred(star);
                Notice.notice(activity, star ? "已收藏" : "已取消收藏");
                listener.success();
                // Removing a star never shares. The shared text is the title, a space and the
                // share URL, and the chooser is titled with the article title.
                if (star && autoShare) {
                    activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                            .putExtra(Intent.EXTRA_TEXT, article.getTitle() + " " + article.getShareUrl()), article.getTitle()));
                }
            }
        }).execute();
    }
}
