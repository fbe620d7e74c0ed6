package com.dormevio.zhiyue.android.view.activity.article;

import android.view.View;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.article.ArticleContent;
import com.dormevio.zhiyue.android.utils.ArticleContentTransform;

/**
 * The content of an article in a web view, over the local article.css; a progress bar while it
 * loads.
 */
public class ArticleView {

    public final WebView webView;
    final View loading;
    final ArticleContentTransform transform;

    public ArticleView(View articleViewItem, ArticleContentTransform transform) {
        webView = (WebView) articleViewItem.findViewById(R.id.web_article_content);
        loading = articleViewItem.findViewById(R.id.article_loading);
        this.transform = transform;
    }

    /**
     * Content not loaded yet (null) leaves the view as it is.
     */
    public void setData(Article article, ArticleContent content) {
        if (content != null) {
            // The base url is the app's files directory, so relative links such as article.css
            // resolve there; the article url is kept as the history url.
            webView.loadDataWithBaseURL("file://" + webView.getContext().getFilesDir() + "/", transform.toHtml(content),
                    "text/html", "utf-8", article.getUrl());
        }
    }

    public void setLoading(boolean loading) {
        // GONE rather than INVISIBLE, so a hidden bar takes no space.
        this.loading.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
