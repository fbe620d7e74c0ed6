/*
 * A page of providers with paging info; size() returns 0 rather than failing when data is null.
 */
package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.util.List;

public class ProviderMetas {
    List<ProviderMeta> data;
    PageMeta page;

    public int size() {
        return data == null ? 0 : data.size();
    }

    public List<ProviderMeta> getData() {
        return data;
    }

    public PageMeta getPage() {
        return page;
    }

    public void setPage(PageMeta page) {
        this.page = page;
    }
}
