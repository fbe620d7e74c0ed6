/*
 * Carries only the new order status, set once, with no getter.
 */
package com.dormevio.zhiyue.android.model.meta.serviceAccount;

public class OrderModifyMeta {
    int status;

    public OrderModifyMeta(int status) {
        this.status = status;
    }
}
