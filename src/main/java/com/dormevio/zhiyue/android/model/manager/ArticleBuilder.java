/*
 * Converts one ArticleBvo into an Article in a single static call, filling defaults so the result
 * never holds a null stat or user stat.
 */
package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.article.ArticleStat;
import com.dormevio.zhiyue.android.model.meta.article.UserStat;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.HtmlParser;

import java.util.Map;

/**
 * Makes the app's Article of the server's: its HTML parsed into content (none when the server sent
 * none), its counts and the user's state.
 */
public class ArticleBuilder {

    public static Article make(ArticleBvo bvo, Map<String, User> users, HtmlParser htmlParser, int maxImageWidth) {
        // Defaulting here lets the starred and agreed flags below be read even when the server
        // sent no user stat; the same object is then stored on the article.
        UserStat userStat = bvo.getUserStat() != null ? bvo.getUserStat() : new UserStat();
        // Arguments are positional; zeros and nulls fill the slots the server object doesn't
        // provide, and the start and end times are passed a second time near the end.
        Article article = new Article(bvo.getId(), bvo.getItemId(), bvo.getTitle(), bvo.getArticleTime(), bvo.getUpdateTime(),
                bvo.getUrl(), bvo.getShareText(), null, bvo.getImageId(), 0, bvo.getShareUrl(), 0, 0, bvo.getShare(),
                bvo.getCmtAble(), bvo.getLikeAble(), 0, bvo.getCat(), null, bvo.getPin(), bvo.getSellItem(), bvo.getCreator(), 0, null,
                bvo.getClipId(), null, bvo.getClosed(), bvo.getContact(), bvo.getCmts(), bvo.getPrefix(), bvo.getCmtWords(),
                bvo.getDesc(), bvo.getStartTime(), bvo.getEndTime(), bvo.getRemainSeconds(), 0, bvo.getAmount(), 0,
                bvo.getStatus(), bvo.getWinners(), 0, bvo.getImageIds(), 0, 0, 0, bvo.getRule(), false, null, null, null,
                bvo.getStartTime(), bvo.getEndTime(), userStat.isStarred(), userStat.isAgreed(), bvo.getAgreeUsers());
        article.setUsers(users);
        // Without server content, the article keeps no content rather than the result of an empty
        // parse.
        if (bvo.getContent() != null) {
            article.setContent(htmlParser.parse(bvo.getContent(), maxImageWidth));
        }
        article.setStat(bvo.getStat() != null ? bvo.getStat() : new ArticleStat());
        article.setUserStat(userStat);
        return article;
    }
}
