/*
 * Holds one article's detail data. The many-argument constructors pass the list-level fields to
 * ArticleMeta, and this class adds body content, stats, a note, comments, user stats, an ad, a
 * user map, a creator and related lists. Image lookups resolve ids against the content's image
 * map. merger folds a second fetch of the same article into this instance one field at a time, and
 * keeps the current value wherever the incoming one is null.
 */
package com.dormevio.zhiyue.android.model.meta.article;

import com.dormevio.zhiyue.android.api.model.meta.Ad;
import com.dormevio.zhiyue.android.api.model.meta.AgreeUser;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvos;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.model.meta.RelatedArticleList;
import com.dormevio.zhiyue.android.api.model.meta.SellItem;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Article extends ArticleMeta implements Serializable {
	Map<String, User> users;
	String creater;
	List<RelatedArticleList> related;
	


	public Map<String, User> getUsers() {
		return users;
	}

	public void setUsers(Map<String, User> users) {
		this.users = users;
	}

	public String getCreater() {
		return creater;
	}

	public void setCreater(String creater) {
		this.creater = creater;
	}

	public List<RelatedArticleList> getRelated() {
		return related;
	}

	public void setRelated(List<RelatedArticleList> related) {
		this.related = related;
	}

	ArticleContent content;
	ArticleStat stat;
	ArticleNote note;
	/**
	 * Null after the no-argument constructor. Both full constructors start it as an empty list.
	 */
	List<ArticleComment> comment;
	UserStat userStat;
	Ad ad;

	/**
	 * Leaves every field declared here null, including comment, so getComment can return null
	 * until setComment or merger assigns it.
	 */
	public Article() {
	}

	public Article(String id, String itemId, String title,
			long articleTime, long updateTime, String url, String shareText,
			String sourceName, String imageId, int showType, String shareUrl, int type,
			int href, int share, int cmtAble, int likeAble,
			int action, int cat, String entity, int pin, SellItem sellItem,
		    UserInfo creator, int direct, String orgUrl, String clipId, Ad ad,
		    int closed, ArticleCreatorInfo contact,
			CommentBvos cmts, String prefix, String cmtWords,
			String desc, long startTime, long endTime, long remainSeconds,
			long endSeconds, int amount, int fee, int status,
			List<UserInfo> winners, int subscribed, List<String> imageIds, int read, int like,
			int commented, ArticleGrabRule rule, boolean win, String issueUrl, String canContribute, String contentShowType,
			long clientStartTime, long clientEndTime) {
		super(id, itemId, title, articleTime, updateTime, url, shareText, sourceName,
			imageId, showType, shareUrl, type, href, share, cmtAble, likeAble,
			action, cat, entity, pin, sellItem,
			creator, direct, orgUrl, clipId,
			closed, contact, cmts, prefix, cmtWords, desc,
			startTime, endTime, remainSeconds, endSeconds, amount, fee, status,
			winners, subscribed, imageIds, read, like, commented, rule, win, issueUrl,
			canContribute, contentShowType, clientStartTime, clientEndTime);
		// Starts with an empty list so callers get a non-null comment list. The ad is not passed
		// to the superclass, so it is stored here.
		this.comment = new ArrayList<ArticleComment>(0);
		this.ad = ad;
	}

	/**
	 * Same as the constructor above, but also passes starred, agreed and agreeUsers up to
	 * ArticleMeta.
	 */
	public Article(String id, String itemId, String title,
			long articleTime, long updateTime, String url, String shareText,
			String sourceName, String imageId, int showType, String shareUrl, int type,
			int href, int share, int cmtAble, int likeAble,
			int action, int cat, String entity, int pin, SellItem sellItem,
			UserInfo creator, int direct, String orgUrl, String clipId, Ad ad,
			int closed, ArticleCreatorInfo contact,
			CommentBvos cmts, String prefix, String cmtWords,
			String desc, long startTime, long endTime, long remainSeconds,
			long endSeconds, int amount, int fee, int status,
			List<UserInfo> winners, int subscribed, List<String> imageIds, int read, int like,
			int commented, ArticleGrabRule rule, boolean win, String issueUrl, String canContribute, String contentShowType,
			long clientStartTime, long clientEndTime, boolean starred, boolean agreed, List<AgreeUser> agreeUsers) {
		super(id, itemId, title, articleTime, updateTime, url, shareText, sourceName,
			imageId, showType, shareUrl, type, href, share, cmtAble, likeAble,
			action, cat, entity, pin, sellItem,
			creator, direct, orgUrl, clipId,
			closed, contact, cmts, prefix, cmtWords, desc,
			startTime, endTime, remainSeconds, endSeconds, amount, fee, status,
			winners, subscribed, imageIds, read, like, commented, rule, win, issueUrl,
			canContribute, contentShowType, clientStartTime, clientEndTime, starred, agreed, agreeUsers);
		this.comment = new ArrayList<ArticleComment>(0);
		this.ad = ad;
	}	
	
	public Ad getAd() {
		return ad;
	}

	public void setAd(Ad ad) {
		this.ad = ad;
	}

	public void setUserStat(UserStat userStat) {
		this.userStat = userStat;
	}

	public UserStat getUserStat() {
		return userStat;
	}

	public List<ArticleComment> getComment() {
		return comment;
	}

	/**
	 * Looks up the article's own image id, as returned by getImageId, in the content image map.
	 */
	public ImageInfo getMainImageInfo() {
		return getImageInfo(getImageId());
	}

	/**
	 * Returns null if the id is null, content is null, the content has no image map, or the map
	 * has no entry for the id.
	 */
	public ImageInfo getImageInfo(String imageId) {

		if (imageId == null || content == null)
			return null;

		HashMap<String, ImageInfo> map = content.getImages();

		if (map == null)
			return null;

		return map.get(imageId);
	}

	/**
	 * The argument must be non-null, because its id is read for the log before anything else.
	 * Content, stat, note, comment and ad are replaced outright. For example, if this article has
	 * stat S1 and the incoming one has a null stat, S1 is kept.
	 */
	public void merger(Article article) {

		Log.d("Article", "merger article " + article.getId());

		if (article.getContent() != null) {
			this.content = article.getContent();
		}

		if (article.getStat() != null) {
			this.stat = article.getStat();
		}
		if (article.getNote() != null) {
			this.note = article.getNote();
		}

		// Any non-null list replaces the current one, so an incoming empty list clears the
		// comments held here.
		if (article.getComment() != null) {
			this.comment = article.getComment();
		}

		if (article.getUserStat() != null) {
			// With no local user stats, the incoming object is stored as it is. Otherwise its
			// values are folded into the existing instance through meger.
			if (this.userStat == null) {
				this.setUserStat(article.getUserStat());
			} else {
				this.userStat.meger(article.getUserStat());
			}
		}
		if(article.getAd() != null) {
			this.ad = article.getAd();
		}
	}

	public void setComment(List<ArticleComment> comment) {
		this.comment = comment;
	}

	public void setContent(ArticleContent content) {
		this.content = content;
	}

	public void setStat(ArticleStat stat) {
		this.stat = stat;
	}

	public void setNote(ArticleNote note) {
		this.note = note;
	}

	public int getLikeCount() {
		// Reads zero when no stats have been loaded yet.
		return (stat == null) ? 0 : stat.getLikeCount();
	}

	public ArticleContent getContent() {
		return content;
	}

	public ArticleStat getStat() {
		return stat;
	}

	public ArticleNote getNote() {
		return note;
	}

	public boolean isContentEmpty() {
		// True when content is missing or the content itself reports being empty.
		return getContent() == null || getContent().isEmpty();
	}

}
