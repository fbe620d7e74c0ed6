package com.dormevio.zhiyue.android.api.model.meta;

import com.dormevio.zhiyue.android.model.meta.article.ArticleCreatorInfo;
import com.dormevio.zhiyue.android.model.meta.article.ArticleGrabRule;
import com.dormevio.zhiyue.android.model.meta.article.ArticleStat;
import com.dormevio.zhiyue.android.model.meta.article.UserStat;

import java.util.List;

/**
 * An article as the server sends it; content is its HTML, with images as &lt;img src="imageId"&gt;.
 * ArticleBuilder makes the app's Article of it.
 */
public class ArticleBvo {
    String id;
    String itemId;
    String title;
    long articleTime;
    long updateTime;
    String url;
    String shareText;
    String imageId;
    String shareUrl;
    int cat;
    int pin;
    int cmtAble;
    int likeAble;
    int share;
    SellItem sellItem;
    UserInfo creator;
    int closed;
    ArticleCreatorInfo contact;
    CommentBvos cmts;
    String prefix;
    String cmtWords;
    String desc;
    long startTime;
    long endTime;
    long remainSeconds;
    int amount;
    int status;
    List<UserInfo> winners;
    List<String> imageIds;
    ArticleGrabRule rule;
    String clipId;
    String content;
    ArticleStat stat;
    UserStat userStat;
    List<AgreeUser> agreeUsers;

    public boolean isTradeClosed() {
        return closed == 1;
    }

    public String getId() {
        return id;
    }

    public String getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public long getArticleTime() {
        return articleTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getUrl() {
        return url;
    }

    public String getShareText() {
        return shareText;
    }

    public String getImageId() {
        return imageId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getCat() {
        return cat;
    }

    public int getPin() {
        return pin;
    }

    public int getCmtAble() {
        return cmtAble;
    }

    public int getLikeAble() {
        return likeAble;
    }

    public int getShare() {
        return share;
    }

    public SellItem getSellItem() {
        return sellItem;
    }

    public UserInfo getCreator() {
        return creator;
    }

    public int getClosed() {
        return closed;
    }

    public ArticleCreatorInfo getContact() {
        return contact;
    }

    public CommentBvos getCmts() {
        return cmts;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getCmtWords() {
        return cmtWords;
    }

    public String getDesc() {
        return desc;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getRemainSeconds() {
        return remainSeconds;
    }

    public int getAmount() {
        return amount;
    }

    public int getStatus() {
        return status;
    }

    public List<UserInfo> getWinners() {
        return winners;
    }

    public List<String> getImageIds() {
        return imageIds;
    }

    public ArticleGrabRule getRule() {
        return rule;
    }

    public String getClipId() {
        return clipId;
    }

    public String getContent() {
        return content;
    }

    public ArticleStat getStat() {
        return stat;
    }

    public UserStat getUserStat() {
        return userStat;
    }

    public List<AgreeUser> getAgreeUsers() {
        return agreeUsers;
    }
}
