/*
 * A subclass calls onCreate, which looks up the card atom by the intent's handle, then calls init
 * with its content view, and implements getLikeView and getShareImageIndex. The share, like and
 * delete actions use the fields set in onCreate. Share and like read the atom's current article,
 * so an article swapped in through setGrabArticle is the one they use afterwards.
 */
package com.dormevio.zhiyue.android.view.activity.article;

import android.app.Activity;
import android.os.Bundle;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.AdView;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.model.ZhiyueBundle;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.utils.ArticleJumper;
import com.dormevio.zhiyue.android.utils.Log;
import com.dormevio.zhiyue.android.utils.Share.ShareTargetList;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.dormevio.zhiyue.android.view.activity.article.likeview.AgreeController;
import com.dormevio.zhiyue.android.view.activity.article.likeview.LikeView;
import com.dormevio.zhiyue.android.view.activity.community.ArticleShareInfo;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.dormevio.zhiyue.android.view.ayncio.ActionTask;
import com.dormevio.zhiyue.android.view.widget.CuttDialog;

import java.util.List;

/**
 * Base of the article screens: the article handed over by buildIntent (through ZhiyueBundle, the
 * intent's "atom" extra holding the handle; null when there is none), its content view, and what
 * every article offers: share, like, delete, an ad.
 */
public abstract class ArticleActivityView extends FrameActivity {

    /**
     * Request code passed to the share dialog, so that its result can be told apart when it comes
     * back.
     */
    static final int REQUEST_SHARE = 1;

    protected CardMetaAtom curAtom;
    protected ZhiyueApplication zhiyueApplication;
    protected ZhiyueModel zhiyueModel;
    protected ArticleView articleView;
    protected ArticleJumper articleJumper;
    protected LayoutInflater inflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        zhiyueApplication = (ZhiyueApplication) getApplication();
        zhiyueModel = zhiyueApplication.getZhiyueModel();
        inflater = getLayoutInflater();
        // The atom is fetched only once; later reads go through curAtom, which setGrabArticle
        // updates in place.
        curAtom = ZhiyueBundle.getInstance().get(getIntent().getLongExtra("atom", 0));
    }

    /**
     * articleViewItem holds the content view.
     */
    protected void init(View articleViewItem) {
        // Call this only after onCreate, because it reads zhiyueApplication, which onCreate sets.
        articleView = new ArticleView(articleViewItem, zhiyueApplication.getArticleContentTransform());
    }

    protected void setTitleView(String title) {
        ((TextView) findViewById(R.id.header_title)).setText(title);
    }

    public Article getArticle() {
        return curAtom.getArticle();
    }

    /**
     * A grab article loaded again becomes the article of the screen.
     */
    protected void setGrabArticle(Article article) {
        curAtom.setArticle(article);
    }

    protected void initBaiduAd(RelativeLayout layout, String adSlot) {
        layout.addView(new AdView(this, adSlot));
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * The share sheet for the article: its link, title, text and the picture at getShareImageIndex.
     */
    public void onShareClick(View v) {
        Article article = getArticle();
        // If the content is not loaded yet, there are no images, and the share carries no picture.
        List<ImageInfo> images = article.getContent() == null ? null : article.getContent().getImageInfos();
        // When the article's share text is blank, the title is used instead; for example, a share
        // text of "  " sends the title.
        ShareInfo shareInfo = new ArticleShareInfo(article.getUrl(), article.getTitle(), article.getId(),
                StringUtils.isNotBlank(article.getShareText()) ? article.getShareText() : article.getTitle(), 0,
                article.getShareUrl(), images, null, zhiyueApplication.getAppChName());
        // The index is checked against the image count: with 2 images, index 1 takes the second
        // image and index 2 leaves the share without a picture.
        if (images != null && images.size() > getShareImageIndex()) {
            ImageInfo image = images.get(getShareImageIndex());
            // The share image URL is built by the content transform from the image's id.
            shareInfo.setImageUrl(zhiyueApplication.getArticleContentTransform().getImageUrl(image.getImageId(), image));
        }
        CuttDialog.createShareToSNSDialog(zhiyueApplication, this, getLayoutInflater(), "", 204, 20, 26, 20, 26, 0,
                new ShareTargetList(this).getArticleSahreList(), 5, 0, 0, 45, 3, 20, 3, shareInfo, REQUEST_SHARE);
    }

    /**
     * A share that came back done is counted for the article.
     */
    protected void onShareBindActivityResult(int requestCode, int resultCode, Intent data, Article article) {
        // Only RESULT_OK is counted, so a cancelled share records nothing; each count goes under
        // the key "article_share:" plus the article id.
        if (resultCode == RESULT_OK) {
            zhiyueApplication.getDataStatistic().setCurruntSt("article_share", article.getId());
        }
    }

    public void onLikeClick(Activity activity, AgreeController.AgreeCallback callback) {
        // A new AgreeController is made for each click, given the current article, the subclass's
        // like view and the caller's callback.
        new AgreeController(activity, zhiyueModel).agree(getArticle(), getLikeView(), callback);
    }

    protected void deleteArticle(String itemId, String title, ActionTask.ActionCallback callback) {
        Log.d("ArticleActivityView", "delete " + itemId + " " + title);
        // The item id goes to the server and the title is only logged; the outcome reaches the
        // callback.
        new ActionTask(zhiyueModel).deleteArticle(itemId, callback);
    }

    protected abstract LikeView getLikeView();

    /**
     * Must be an index into the article's images for the share to carry a picture; an index past
     * the end only drops the picture.
     */
    protected abstract int getShareImageIndex();
}
