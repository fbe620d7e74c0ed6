package com.dormevio.zhiyue.android.model.meta.serviceAccount;

/**
 * The new price of a product; its other fields stay.
 */
public class ProductModifyMeta {
    /**
     * The only field sent, so a change touches nothing else of the product.
     */
    double price;

    public ProductModifyMeta(double price) {
        this.price = price;
    }
}
