/*
 * A response that holds a list of categories, each of which may nest children.
 */
package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.util.List;

public class ServiceCategoryMetas {
    List<ServiceCategoryMeta> data;

    public List<ServiceCategoryMeta> getData() {
        return data;
    }
}
