package com.dormevio.zhiyue.android.model.meta.card;

import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;

/**
 * One article as a list shows it, with the clip (board) it was found in, if any.
 */
public class CardMetaAtom {

    public enum ArticleType {
        ARTICLE
    }

    /**
     * A clip of a list, described by its meta.
     */
    public static class Clip {
        final ClipMeta meta;

        public Clip(ClipMeta meta) {
            this.meta = meta;
        }

        public ClipMeta getMeta() {
            return meta;
        }
    }

    /**
     * articleId and clip are fixed at creation; only the article can be replaced later, through
     * setArticle.
     */
    final String articleId;
    Article article;
    /**
     * Null when the article was found outside any clip.
     */
    final Clip clip;

    public CardMetaAtom(String articleId, Article article, Clip clip, ArticleType type) {
        this.articleId = articleId;
        this.article = article;
        this.clip = clip;
    }

    public String getArticleId() {
        return articleId;
    }

    public Article getArticle() {
        return article;
    }

    public void setArticle(Article article) {
        this.article = article;
    }

    /**
     * Needs an article: with none set this throws NullPointerException.
     */
    public String getArticleTitle() {
        return article.getTitle();
    }

    public Clip getClip() {
        return clip;
    }
}
