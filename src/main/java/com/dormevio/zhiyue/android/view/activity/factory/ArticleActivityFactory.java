package com.dormevio.zhiyue.android.view.activity.factory;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumNewActivity;

/**
 * Opens an article on its screen and says how: whether it shows ads, whether it is a trade post
 * (one that sells something).
 */
public class ArticleActivityFactory {

    static final String NEED_AD = "need_ad";
    static final String IS_TRADE = "is_trade";

    public static void start(Activity activity, String appChName, CardMetaAtom atom, boolean sharable, boolean collectable,
                             boolean href, boolean cmtAble, boolean needAd, String catId, int clickValue) {
        Intent intent = ArticleForumNewActivity.buildIntent(activity, atom.getArticleId(), atom);
        intent.putExtra(NEED_AD, needAd);
        // A trade post is one whose article has a sell item. atom.getArticle() is dereferenced
        // here, so it must be set.
        intent.putExtra(IS_TRADE, atom.getArticle().getSellItem() != null);
        activity.startActivity(intent);
    }

    /**
     * Missing extras read as false, so a screen opened some other way shows no ads and is not
     * treated as trade.
     */
    public static boolean getInputNeedAd(Intent intent) {
        return intent.getBooleanExtra(NEED_AD, false);
    }

    public static boolean getInputIsTrade(Intent intent) {
        return intent.getBooleanExtra(IS_TRADE, false);
    }
}
