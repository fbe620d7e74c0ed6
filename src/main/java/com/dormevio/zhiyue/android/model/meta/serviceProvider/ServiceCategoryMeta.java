/*
 * A node of a category tree that carries its id, name and image.
 */
package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.io.Serializable;
import java.util.List;

/**
 * A service category with its child categories.
 */
public class ServiceCategoryMeta implements Serializable {
    String category_id;
    String name;
    String image;
    /**
     * Children are of this same type, so the tree can nest to any depth; nothing here guarantees
     * the list is non-null for a leaf.
     */
    List<ServiceCategoryMeta> categories;

    public String getCategory_id() {
        return category_id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public List<ServiceCategoryMeta> getCategories() {
        return categories;
    }
}
