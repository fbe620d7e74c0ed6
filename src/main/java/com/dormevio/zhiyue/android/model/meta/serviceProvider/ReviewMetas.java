/*
 * A page of reviews with a result code and paging info; size() counts the reviews and returns 0
 * when data is null.
 */
package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.util.List;

public class ReviewMetas {
    int code;
    List<ReviewMeta> data;
    PageMeta page;

    public int getCode() {
        return code;
    }

    public int size() {
        return data == null ? 0 : data.size();
    }

    public List<ReviewMeta> getData() {
        return data;
    }

    public PageMeta getPage() {
        return page;
    }

    public void setPage(PageMeta page) {
        this.page = page;
    }
}
