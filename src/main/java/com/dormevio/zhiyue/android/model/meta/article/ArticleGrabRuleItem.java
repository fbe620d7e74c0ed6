package com.dormevio.zhiyue.android.model.meta.article;

/**
 * One winning floor; amount in hundredths of a yuan.
 */
public class ArticleGrabRuleItem {
    String floor;
    /**
     * In hundredths of a yuan, as a string: "150" is 1.50 yuan.
     */
    String amount;

    public String getFloor() {
        return floor;
    }

    public String getAmount() {
        return amount;
    }
}
