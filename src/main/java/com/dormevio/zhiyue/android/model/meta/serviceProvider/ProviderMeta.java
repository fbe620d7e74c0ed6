/*
 * Holds a provider's profile plus two lists, provider_categories and products. Serializing it also
 * serializes everything it reaches, so ServiceCategoryMeta and ProductMeta are Serializable, and
 * so are the image types inside ProductMeta.
 */
package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.io.Serializable;
import java.util.List;

/**
 * A service provider with its categories and products; passed to the detail screen as an extra.
 */
public class ProviderMeta implements Serializable {
    String name;
    /**
     * sex is a plain string and no values are checked here.
     */
    String sex;
    String avatar_image_url;
    String description;
    List<ServiceCategoryMeta> provider_categories;
    List<ProductMeta> products;

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getAvatar_image_url() {
        return avatar_image_url;
    }

    public String getDescription() {
        return description;
    }

    public List<ServiceCategoryMeta> getProvider_categories() {
        return provider_categories;
    }

    public List<ProductMeta> getProducts() {
        return products;
    }
}
