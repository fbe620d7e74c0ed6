package com.dormevio.zhiyue.android.model.meta.serviceAccount;

/**
 * A service category the provider takes on.
 */
public class CreateProviderCategoryMeta {
    /**
     * Just the id of the category taken on.
     */
    String category_id;

    public CreateProviderCategoryMeta(String category_id) {
        this.category_id = category_id;
    }
}
