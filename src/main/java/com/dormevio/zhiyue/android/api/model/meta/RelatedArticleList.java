package com.dormevio.zhiyue.android.api.model.meta;

/**
 * An article related to the one shown.
 */
public class RelatedArticleList {
    String itemId;
    String title;
}
