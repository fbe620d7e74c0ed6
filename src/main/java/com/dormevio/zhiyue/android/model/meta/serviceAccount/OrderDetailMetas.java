/*
 * A page of orders with its paging info; size() returns 0 instead of throwing when data is null,
 * and setPage replaces the paging info.
 */
package com.dormevio.zhiyue.android.model.meta.serviceAccount;

import com.dormevio.zhiyue.android.model.meta.serviceProvider.PageMeta;

import java.util.List;

public class OrderDetailMetas {
    List<OrderDetailMeta> data;
    PageMeta page;

    public int size() {
        return data == null ? 0 : data.size();
    }

    public List<OrderDetailMeta> getData() {
        return data;
    }

    public PageMeta getPage() {
        return page;
    }

    public void setPage(PageMeta page) {
        this.page = page;
    }
}
