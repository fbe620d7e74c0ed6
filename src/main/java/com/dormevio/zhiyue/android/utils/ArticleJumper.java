package com.dormevio.zhiyue.android.utils;

import android.app.Activity;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.manager.ArticleBuilder;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.view.ayncio.GenericAsyncTask;

/**
 * Loads an article from the server, with its ad when the screen shows ads.
 */
public class ArticleJumper {

    final ZhiyueApplication application;
    final boolean needAd;

    public ArticleJumper(Activity activity) {
        // No ad unless asked for.
        this(activity, false);
    }

    public ArticleJumper(Activity activity, boolean needAd) {
        // The activity's application must be a ZhiyueApplication, or this cast throws.
        this.application = (ZhiyueApplication) activity.getApplication();
        this.needAd = needAd;
    }

    /**
     * The article by item id, with its first page of comments in the sort given (1 oldest first, 0
     * newest first) when withComments.
     */
    public void loadArticleContent(String itemId, boolean withComments, int sort, GenericAsyncTask.Callback<Article> callback) {
        // Content loads by item id, so the article id is null.
        load(itemId, null, withComments, sort, callback);
    }

    /**
     * A grab article by id, its status as of now.
     */
    public void loadGrabArticle(String articleId, GenericAsyncTask.Callback<Article> callback) {
        // Grab articles load by article id with no comments, so itemId is null and sort is fixed.
        load(null, articleId, false, 1, callback);
    }

    /**
     * Exactly one of itemId and id is set by the two callers above.
     */
    void load(final String itemId, final String id, final boolean withComments, final int sort, GenericAsyncTask.Callback<Article> callback) {
        new GenericAsyncTask<Article>() {
            @Override
            protected void query(Result result) throws Exception {
                ZhiyueModel model = application.getZhiyueModel();
                result.result = ArticleBuilder.make(model.getApi().getArticle(itemId, id, withComments, sort, needAd), null,
                        application.getHtmlParserImpl(), model.getMaxArticleImageWidth());
            }
        }.setCallback(callback).execute();
    }
}
