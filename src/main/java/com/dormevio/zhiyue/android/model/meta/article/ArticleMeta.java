/*
 * Mutable data holder for one article, filled positionally by one of two long constructors or left
 * at defaults by the no-arg one. The 54-argument constructor first runs the 51-argument one and
 * then sets starred, agreed and agreeUsers. After construction, only setAgreeUsers, setPin,
 * setClosed, setClientTime and setSubscribed change fields. Getters return stored values as they
 * are, with no conversion.
 */
package com.dormevio.zhiyue.android.model.meta.article;

import com.dormevio.zhiyue.android.api.model.meta.AgreeUser;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvos;
import com.dormevio.zhiyue.android.api.model.meta.SellItem;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;

import java.util.List;

/**
 * What an article is, apart from its detail parts: ids, texts, links, its creator and contact, the
 * first comments, the trade state (closed 1 = sold) and, for a grab article (cat 7), its times,
 * passphrase, status (2 before the start, 3 running, 4 ended), rule and winners.
 */
public class ArticleMeta {
    String id;
    String itemId;
    String title;
    long articleTime;
    long updateTime;
    String url;
    String shareText;
    String sourceName;
    String imageId;
    int showType;
    String shareUrl;
    int type;
    int href;
    int share;
    int cmtAble;
    int likeAble;
    int action;
    int cat;
    String entity;
    int pin;
    SellItem sellItem;
    UserInfo creator;
    int direct;
    String orgUrl;
    String clipId;
    int closed;
    ArticleCreatorInfo contact;
    CommentBvos cmts;
    String prefix;
    String cmtWords;
    String desc;
    /**
     * Server start and end times, kept separate from clientStartTime and clientEndTime.
     */
    long startTime;
    long endTime;
    /**
     * Stored as given and never counted down here, so it goes stale as time passes.
     */
    long remainSeconds;
    long endSeconds;
    int amount;
    int fee;
    int status;
    List<UserInfo> winners;
    int subscribed;
    List<String> imageIds;
    int read;
    int like;
    int commented;
    ArticleGrabRule rule;
    boolean win;
    String issueUrl;
    String canContribute;
    String contentShowType;
    /**
     * Change only through the constructors and setClientTime; ZhiyueModel.loadGrabList fills them
     * with the server times unchanged.
     */
    long clientStartTime;
    long clientEndTime;
    boolean starred;
    boolean agreed;
    List<AgreeUser> agreeUsers;

    /**
     * Leaves every number at 0, every boolean false and every reference null, so isTradeClosed is
     * false, getSubscribed is 0 and getWinners is null until fields are set otherwise.
     */
    public ArticleMeta() {
    }

    /**
     * All 51 values are positional and many neighbours share a type, so swapping startTime and
     * endTime, or two int flags, still compiles. starred and agreed stay false and agreeUsers
     * stays null.
     */
    public ArticleMeta(String id, String itemId, String title, long articleTime, long updateTime, String url,
            String shareText, String sourceName, String imageId, int showType, String shareUrl, int type, int href,
            int share, int cmtAble, int likeAble, int action, int cat, String entity, int pin, SellItem sellItem,
            UserInfo creator, int direct, String orgUrl, String clipId, int closed, ArticleCreatorInfo contact,
            CommentBvos cmts, String prefix, String cmtWords, String desc, long startTime, long endTime,
            long remainSeconds, long endSeconds, int amount, int fee, int status, List<UserInfo> winners, int subscribed,
            List<String> imageIds, int read, int like, int commented, ArticleGrabRule rule, boolean win, String issueUrl,
            String canContribute, String contentShowType, long clientStartTime, long clientEndTime) {
        // References are stored as passed: winners, imageIds and the other lists are the caller's
        // objects, so the caller's later edits show here.
        this.id = id;
        this.itemId = itemId;
        this.title = title;
        this.articleTime = articleTime;
        this.updateTime = updateTime;
        this.url = url;
        this.shareText = shareText;
        this.sourceName = sourceName;
        this.imageId = imageId;
        this.showType = showType;
        this.shareUrl = shareUrl;
        this.type = type;
        this.href = href;
        this.share = share;
        this.cmtAble = cmtAble;
        this.likeAble = likeAble;
        this.action = action;
        this.cat = cat;
        this.entity = entity;
        this.pin = pin;
        this.sellItem = sellItem;
        this.creator = creator;
        this.direct = direct;
        this.orgUrl = orgUrl;
        this.clipId = clipId;
        this.closed = closed;
        this.contact = contact;
        this.cmts = cmts;
        this.prefix = prefix;
        this.cmtWords = cmtWords;
        this.desc = desc;
        this.startTime = startTime;
        this.endTime = endTime;
        this.remainSeconds = remainSeconds;
        this.endSeconds = endSeconds;
        this.amount = amount;
        this.fee = fee;
        this.status = status;
        this.winners = winners;
        this.subscribed = subscribed;
        this.imageIds = imageIds;
        this.read = read;
        this.like = like;
        this.commented = commented;
        this.rule = rule;
        this.win = win;
        this.issueUrl = issueUrl;
        this.canContribute = canContribute;
        this.contentShowType = contentShowType;
        this.clientStartTime = clientStartTime;
        this.clientEndTime = clientEndTime;
    }

    /**
     * Same as the 51-argument form, plus the user's starred and agreed flags and the agree list.
     */
    public ArticleMeta(String id, String itemId, String title, long articleTime, long updateTime, String url,
            String shareText, String sourceName, String imageId, int showType, String shareUrl, int type, int href,
            int share, int cmtAble, int likeAble, int action, int cat, String entity, int pin, SellItem sellItem,
            UserInfo creator, int direct, String orgUrl, String clipId, int closed, ArticleCreatorInfo contact,
            CommentBvos cmts, String prefix, String cmtWords, String desc, long startTime, long endTime,
            long remainSeconds, long endSeconds, int amount, int fee, int status, List<UserInfo> winners, int subscribed,
            List<String> imageIds, int read, int like, int commented, ArticleGrabRule rule, boolean win, String issueUrl,
            String canContribute, String contentShowType, long clientStartTime, long clientEndTime, boolean starred,
            boolean agreed, List<AgreeUser> agreeUsers) {
        this(id, itemId, title, articleTime, updateTime, url, shareText, sourceName, imageId, showType, shareUrl, type,
                href, share, cmtAble, likeAble, action, cat, entity, pin, sellItem, creator, direct, orgUrl, clipId,
                closed, contact, cmts, prefix, cmtWords, desc, startTime, endTime, remainSeconds, endSeconds, amount, fee,
                status, winners, subscribed, imageIds, read, like, commented, rule, win, issueUrl, canContribute,
                contentShowType, clientStartTime, clientEndTime);
        // Assigned after this(...), since Java requires the delegating call to be the first
        // statement.
        this.starred = starred;
        this.agreed = agreed;
        this.agreeUsers = agreeUsers;
    }

    /**
     * A single id, separate from the imageIds list; the two are not kept in step here.
     */
    public String getImageId() {
        return imageId;
    }

    public String getId() {
        return id;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getCat() {
        return cat;
    }

    public String getTitle() {
        return title;
    }

    public UserInfo getCreator() {
        return creator;
    }

    /**
     * Null unless the 54-argument constructor or setAgreeUsers supplied a list.
     */
    public List<AgreeUser> getAgreeUsers() {
        return agreeUsers;
    }

    public long getArticleTime() {
        return articleTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public ArticleCreatorInfo getContact() {
        return contact;
    }

    public String getCmtWords() {
        return cmtWords;
    }

    /**
     * Raw server code, not mapped to any type here.
     */
    public int getStatus() {
        return status;
    }

    public int getAmount() {
        return amount;
    }

    public CommentBvos getCmts() {
        return cmts;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getPrefix() {
        return prefix;
    }

    public long getRemainSeconds() {
        return remainSeconds;
    }

    public int getPin() {
        return pin;
    }

    public String getItemId() {
        return itemId;
    }

    public long getStartTime() {
        return startTime;
    }

    public ArticleGrabRule getRule() {
        return rule;
    }

    /**
     * Returns the stored list itself, so edits by a caller change this article.
     */
    public List<UserInfo> getWinners() {
        return winners;
    }

    public String getUrl() {
        return url;
    }

    public String getShareText() {
        return shareText;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * What a trade post sells; null for other posts.
     */
    public SellItem getSellItem() {
        return sellItem;
    }

    /**
     * Replaces the reference; the previous list object is not changed.
     */
    public void setAgreeUsers(List<AgreeUser> agreeUsers) {
        this.agreeUsers = agreeUsers;
    }

    /**
     * Overwrites pin with no range check.
     */
    public void setPin(int pin) {
        this.pin = pin;
    }

    /**
     * Only exactly 1 counts: closed 0, 2 or any other value gives false.
     */
    public boolean isTradeClosed() {
        return closed == 1;
    }

    /**
     * Raw value, for callers needing more than the 1-or-not test of isTradeClosed.
     */
    public int getClosed() {
        return closed;
    }

    /**
     * isTradeClosed follows this directly: setClosed(1) makes it true and setClosed(0) makes it
     * false.
     */
    public void setClosed(int closed) {
        this.closed = closed;
    }

    public long getClientStartTime() {
        return clientStartTime;
    }

    public long getClientEndTime() {
        return clientEndTime;
    }

    /**
     * The start and end of a grab on this device's clock.
     */
    public void setClientTime(long clientStartTime, long clientEndTime) {
        // Sets both values together, with no check that start comes before end; getClientStartTime
        // and getClientEndTime return them unchanged.
        this.clientStartTime = clientStartTime;
        this.clientEndTime = clientEndTime;
    }

    /**
     * Returns the stored list, null when none was given.
     */
    public List<String> getImageIds() {
        return imageIds;
    }

    /**
     * 1 when the user subscribed to a grab that has not started.
     */
    public int getSubscribed() {
        return subscribed;
    }

    /**
     * Takes any int; nothing here limits it to 0 or 1.
     */
    public void setSubscribed(int subscribed) {
        this.subscribed = subscribed;
    }

    public int getRead() {
        return read;
    }

    public int getLike() {
        return like;
    }

    public int getCommented() {
        return commented;
    }

    public int getLikeAble() {
        return likeAble;
    }

    public int getShare() {
        return share;
    }

    public int getAction() {
        return action;
    }

    public int getHref() {
        return href;
    }

    /**
     * Returned raw as an int; unlike closed with isTradeClosed, no boolean view of it exists here.
     */
    public int getCmtAble() {
        return cmtAble;
    }

    public String getClipId() {
        return clipId;
    }
}
