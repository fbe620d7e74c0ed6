/*
 * Maps the JSON answer of ZhiyueApi.listComments: data holds that page's comments, and page holds
 * the paging details the server sends with them.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.PageMeta;

import java.util.List;

/**
 * One page of an article's comments.
 */
public class CommentBvos {
    List<ArticleComment> data;
    PageMeta page;

    public List<ArticleComment> getData() {
        return data;
    }

    public PageMeta getPage() {
        return page;
    }
}
