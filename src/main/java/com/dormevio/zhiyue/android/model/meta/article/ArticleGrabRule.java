package com.dormevio.zhiyue.android.model.meta.article;

import java.util.List;

/**
 * The floors of a grab article that win, and what each wins.
 */
public class ArticleGrabRule {
    /**
     * One item per winning floor.
     */
    List<ArticleGrabRuleItem> detail;

    public List<ArticleGrabRuleItem> getDetail() {
        return detail;
    }
}
