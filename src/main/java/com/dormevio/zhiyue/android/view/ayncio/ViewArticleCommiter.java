/*
 * Builds a stamp of clip, article and category, then fires the view call on a GenericAsyncTask
 * with no callback, so the answer and any exception are dropped.
 */
package com.dormevio.zhiyue.android.view.ayncio;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

/**
 * Tells the server that an article was opened, and from which clip, so that it counts the view.
 */
public class ViewArticleCommiter {

    /**
     * GRAB is the only constant; its name() is the string sent to the server.
     */
    public enum CatType {
        GRAB
    }

    public static class ArticleStamp {
        final String clipId;
        final String articleId;
        final CatType catType;

        ArticleStamp(String clipId, String articleId, CatType catType) {
            this.clipId = clipId;
            this.articleId = articleId;
            this.catType = catType;
        }
    }

    /**
     * Callers outside the package use this factory, because the stamp's constructor is
     * package-private.
     */
    public static ArticleStamp buildClipArticleStamp(String clipId, String articleId, CatType catType) {
        return new ArticleStamp(clipId, articleId, catType);
    }

    public static void commit(final ZhiyueModel zhiyueModel, final ArticleStamp stamp) {
        new GenericAsyncTask<ActionMessage>() {
            @Override
            protected void query(Result result) throws Exception {
                // A null catType makes name() throw here. The task swallows the exception, and no
                // view is sent.
                result.result = zhiyueModel.getApi().viewArticle(stamp.clipId, stamp.articleId, stamp.catType.name());
            }
        }.execute();
    }
}
