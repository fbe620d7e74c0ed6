package com.dormevio.zhiyue.android.api.model.meta;

/**
 * An ad the server attaches to an article.
 */
public class Ad {
}
