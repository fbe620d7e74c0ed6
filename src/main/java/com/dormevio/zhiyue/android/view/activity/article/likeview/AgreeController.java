/*
 * Toggles the current user's agree on an article through the server. Only once the server accepts
 * does it copy the answer into the article, refresh the like view and tell the caller. The target
 * state is the opposite of the article's agreed flag at the moment agree is called. A
 * GenericAsyncTask runs the request: query fetches and parses the answer, and handle applies it.
 */
package com.dormevio.zhiyue.android.view.activity.article.likeview;

import android.app.Activity;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.LikeResult;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.utils.Notice;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.view.ayncio.GenericAsyncTask;

/**
 * Agrees with an article, or takes the agree back when the user had agreed; the article, the
 * like view and the callback follow the server's count and agree users.
 */
public class AgreeController {

    public interface AgreeCallback {
        void handler(boolean isAgree, LikeResult likeResult, Article article);
    }

    final Activity activity;
    final ZhiyueModel zhiyueModel;

    public AgreeController(Activity activity, ZhiyueModel zhiyueModel) {
        this.activity = activity;
        this.zhiyueModel = zhiyueModel;
    }

    public void agree(final Article article, final LikeView likeView, final AgreeCallback callback) {
        // Read once, before the request, so the request, the article and the view all use the same
        // target state.
        final boolean agree = !article.getUserStat().isAgreed();
        new GenericAsyncTask<LikeResult>() {
            @Override
            protected void query(Result result) throws Exception {
                ActionMessage message = zhiyueModel.getApi().agreeArticle(article.getItemId(), agree);
                // A nonzero code throws with the server's message instead of parsing extra, so a
                // refused agree ends up in the error branch of handle.
                if (message.getCode() != 0) {
                    throw new Exception(message.getMessage());
                }
                result.result = JsonParser.getValueEx(message.getExtra(), LikeResult.class);
            }
        }.setCallback(new GenericAsyncTask.Callback<LikeResult>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception e, LikeResult result, int count) {
                // On error the user sees a notice, and the article, the view and the callback are
                // all left untouched.
                if (e != null) {
                    Notice.noticeException(activity, e);
                    return;
                }
                article.getUserStat().setAgreed(agree);
                article.getStat().setAgrees(result.getAgrees());
                article.setAgreeUsers(result.getAgreeUsers());
                likeView.update(agree, result.getAgrees());
                callback.handler(agree, result, article);
            }
        }).execute();
    }
}
