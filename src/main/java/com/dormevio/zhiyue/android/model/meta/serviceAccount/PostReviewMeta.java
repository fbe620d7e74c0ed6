/*
 * A review to post: the product id and the text, with no getters.
 */
package com.dormevio.zhiyue.android.model.meta.serviceAccount;

public class PostReviewMeta {
    String product_id;
    String text;

    public PostReviewMeta(String product_id, String text) {
        this.product_id = product_id;
        this.text = text;
    }
}
