package com.dormevio.zhiyue.android.model.meta.article;

/**
 * How to reach whoever posted an article (a trade post's seller).
 */
public class ArticleCreatorInfo {
    String name;
    /**
     * How the seller of a trade post is reached.
     */
    String phone;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
