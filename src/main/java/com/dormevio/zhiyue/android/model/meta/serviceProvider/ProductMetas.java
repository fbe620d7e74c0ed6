/*
 * A page of products with its paging info; size() gives 0 when data is null, so callers can count
 * without checking for null.
 */
package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.util.List;

public class ProductMetas {
    List<ProductMeta> data;
    PageMeta page;

    public int size() {
        return data == null ? 0 : data.size();
    }

    public List<ProductMeta> getData() {
        return data;
    }

    public PageMeta getPage() {
        return page;
    }

    public void setPage(PageMeta page) {
        this.page = page;
    }
}
