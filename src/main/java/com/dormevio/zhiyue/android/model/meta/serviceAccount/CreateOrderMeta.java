/*
 * The body of a new order: a product id and a quantity, with no getters.
 */
package com.dormevio.zhiyue.android.model.meta.serviceAccount;

public class CreateOrderMeta {
    String product_id;
    int count;

    public CreateOrderMeta(String product_id, int count) {
        this.product_id = product_id;
        this.count = count;
    }
}
