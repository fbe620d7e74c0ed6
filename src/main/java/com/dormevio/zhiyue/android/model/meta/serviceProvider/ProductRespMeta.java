/*
 * A response that carries a result code and a single product as its data.
 */
package com.dormevio.zhiyue.android.model.meta.serviceProvider;

public class ProductRespMeta {
    int code;
    ProductMeta data;

    public int getCode() {
        return code;
    }

    public ProductMeta getData() {
        return data;
    }
}
