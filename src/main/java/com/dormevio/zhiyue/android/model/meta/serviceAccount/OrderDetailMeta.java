package com.dormevio.zhiyue.android.model.meta.serviceAccount;

/**
 * An order of count of a product; price is the total the server computed.
 */
public class OrderDetailMeta {
    String order_id;
    String product_id;
    int count;
    /**
     * A total, not a unit price: 3 units at 20.0 give 60.0.
     */
    double price;
    int status;

    public double getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }
}
