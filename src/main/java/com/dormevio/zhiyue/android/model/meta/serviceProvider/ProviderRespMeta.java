/*
 * A response that wraps a single provider; its code field has no getter.
 */
package com.dormevio.zhiyue.android.model.meta.serviceProvider;

public class ProviderRespMeta {
    int code;
    ProviderMeta data;

    public ProviderMeta getData() {
        return data;
    }
}
