package com.dormevio.zhiyue.android.api.model.meta;

import com.dormevio.zhiyue.android.model.meta.article.ArticleMeta;
import com.dormevio.zhiyue.android.model.meta.article.ArticleStat;
import com.dormevio.zhiyue.android.model.meta.article.UserStat;

/**
 * An article as the server sends it; content is its HTML, with images as &lt;img src="imageId"&gt;.
 * ArticleBuilder makes the app's Article of it.
 */
public class ArticleBvo extends ArticleMeta {
    /**
     * The src attributes hold image ids, not URLs, and have to be resolved before display.
     */
    String content;
    /**
     * Both stay null when the answer leaves them out.
     */
    ArticleStat stat;
    UserStat userStat;

    public String getContent() {
        return content;
    }

    public ArticleStat getStat() {
        return stat;
    }

    public UserStat getUserStat() {
        return userStat;
    }
}
