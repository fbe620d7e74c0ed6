/*
 * A response that holds the user's address list and nothing else.
 */
package com.dormevio.zhiyue.android.model.meta.serviceAccount;

import java.util.List;

public class AddressDetailMetas {
    List<AddressDetailMeta> data;

    public List<AddressDetailMeta> getData() {
        return data;
    }
}
