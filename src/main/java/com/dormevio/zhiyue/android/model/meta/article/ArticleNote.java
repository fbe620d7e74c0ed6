package com.dormevio.zhiyue.android.model.meta.article;

/**
 * The user's own note on an article.
 */
public class ArticleNote {
}
