package com.dormevio.zhiyue.android.model.meta.grab;

import com.dormevio.zhiyue.android.model.meta.article.Article;

import java.util.List;

/**
 * A page of grab articles; next is where the following page starts, "-1" after the last.
 */
public class GrabArticleMetas {
    List<Article> items;
    /**
     * Stop asking for pages once this is "-1".
     */
    String next;

    public List<Article> getItems() {
        return items;
    }

    public String getNext() {
        return next;
    }

    /**
     * Takes the following page on: its items after these, its next.
     */
    public void add(GrabArticleMetas more) {
        items.addAll(more.items);
        // Replaced, not merged: the last page taken on decides where the next request starts.
        next = more.next;
    }
}
