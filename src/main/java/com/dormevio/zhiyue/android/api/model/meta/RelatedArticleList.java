package com.dormevio.zhiyue.android.api.model.meta;

/**
 * Articles related to the one shown.
 */
public class RelatedArticleList {
}
