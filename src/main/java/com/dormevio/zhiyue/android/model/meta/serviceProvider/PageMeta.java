package com.dormevio.zhiyue.android.model.meta.serviceProvider;

/**
 * Paging info of a list answer: the page it holds and whether another follows.
 */
public class PageMeta {
    /**
     * The page this answer holds.
     */
    int cur_page;
    /**
     * False on the last page; asking for more after it is needless.
     */
    boolean has_more;

    public int getCur_page() {
        return cur_page;
    }

    public boolean hasMore() {
        return has_more;
    }
}
