/*
 * Shows one forum article with its comment thread, like and agree bar, a comment input that keeps
 * drafts, and a more-actions dialog for owner filter, sort order, star, delete, block, inform,
 * trade open/close and admin pages. onCreate builds everything from the article atom. For
 * category-7 articles it then reloads the article through loadGrabArticle and switches the footer
 * to a passphrase input with countdown, prize-rule grid and winner list; for articles without
 * content it loads the content and comments. The fields article, isReverse, dbCommentId, commented
 * and the winner lists are shared by the callbacks, so their values depend on which callback ran
 * last. finish and onSaveInstanceState write the unsent comment text to the draft store, and
 * finish reports deletion, trade changes or comment changes through the result code.
 */
package com.dormevio.zhiyue.android.view.activity.article;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormevio.zhiyue.android.AppParams;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.AgreeUser;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.LikeResult;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.api.model.meta.UserMeAdminUrls;
import com.dormevio.zhiyue.android.conf.ImageLoaderZhiyue;
import com.dormevio.zhiyue.android.model.ZhiyueBundle;
import com.dormevio.zhiyue.android.model.manager.ArticleBuilder;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.article.ArticleGrabDialog;
import com.dormevio.zhiyue.android.model.meta.article.ArticleGrabRule;
import com.dormevio.zhiyue.android.model.meta.article.ArticleGrabRuleItem;
import com.dormevio.zhiyue.android.model.meta.article.ArticleStat;
import com.dormevio.zhiyue.android.model.meta.article.UserStat;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.chatting.Sticker;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinnerMeta;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinnerMetas;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.sqlite.model.DBCommentContent;
import com.dormevio.zhiyue.android.utils.ArticleJumper;
import com.dormevio.zhiyue.android.utils.DateUtils;
import com.dormevio.zhiyue.android.utils.DensityUtil;
import com.dormevio.zhiyue.android.utils.Log;
import com.dormevio.zhiyue.android.utils.Notice;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.UpMarqueeTextView;
import com.dormevio.zhiyue.android.utils.ViewUtils;
import com.dormevio.zhiyue.android.utils.audio.AudioPlayMap;
import com.dormevio.zhiyue.android.utils.bitmap.ImageFetcher;
import com.dormevio.zhiyue.android.utils.bitmap.ImageWorker;
import com.dormevio.zhiyue.android.utils.emoticon.input.EmoticonGridFragment;
import com.dormevio.zhiyue.android.utils.emoticon.input.EmotionInputFragment;
import com.dormevio.zhiyue.android.utils.emoticon.input.StickerGridFragment;
import com.dormevio.zhiyue.android.utils.emoticon.meta.Emoticon;
import com.dormevio.zhiyue.android.utils.emoticon.meta.EmoticonTextEdit;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.utils.json.JsonWriter;
import com.dormevio.zhiyue.android.view.activity.InformActivity;
import com.dormevio.zhiyue.android.view.activity.article.commentview.CommentInputViewController;
import com.dormevio.zhiyue.android.view.activity.article.commentview.CommentInputViewV2;
import com.dormevio.zhiyue.android.view.activity.article.commentview.CommentInputViewV2Controller;
import com.dormevio.zhiyue.android.view.activity.article.forum.ForumPostController;
import com.dormevio.zhiyue.android.view.activity.article.forum.ForumPostItemMoreDialog;
import com.dormevio.zhiyue.android.view.activity.article.likeview.AgreeController;
import com.dormevio.zhiyue.android.view.activity.article.likeview.ArticleAgreeUsersActivity;
import com.dormevio.zhiyue.android.view.activity.article.likeview.LikeView;
import com.dormevio.zhiyue.android.view.activity.article.likeview.StarController;
import com.dormevio.zhiyue.android.view.activity.factory.ArticleActivityFactory;
import com.dormevio.zhiyue.android.view.activity.factory.InternalBrowserFactory;
import com.dormevio.zhiyue.android.view.activity.factory.ScoreMallBrowserFactory;
import com.dormevio.zhiyue.android.view.activity.factory.UserInfoActivityFactory;
import com.dormevio.zhiyue.android.view.activity.utils.ForumHeaderView;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.ayncio.ActionTask;
import com.dormevio.zhiyue.android.view.ayncio.AuthBlockList;
import com.dormevio.zhiyue.android.view.ayncio.GenericAsyncTask;
import com.dormevio.zhiyue.android.view.ayncio.OrderAsyncTask;
import com.dormevio.zhiyue.android.view.ayncio.TradeForum;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.AgreeImagesLayout;
import com.dormevio.zhiyue.android.view.widget.GridViewForEmbed;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ArticleForumNewActivity extends ArticleActivityView implements EmoticonGridFragment.OnEmojiconClickedListener, EmotionInputFragment.OnEmoticonBackspaceClickedListener, StickerGridFragment.OnStickerClickedListener {

    /**
     * Keys for the instance-state bundle. onSaveInstanceState writes them, and onCreate reads them
     * back only when savedInstanceState is not null.
     */
    private static final String BUNDLE_COMMENT_STATE = "bundle_comment_state";
    private static final String BUNDLE_COMMENTED = "bundle_commented";
    private static final String BUNDLE_COMMENT_IMAGES = "bundle_comment_images";
    private static final String BUNDLE_COMMENT_ID = "bundle_comment_id";
    private static final String BUNDLE_COMMENT_RESEVED_TEXT = "bundle_comment_reseved_text";
    /**
     * Intent extra key under which buildIntent stores the article id; package-private so other
     * classes in this package can read the same key.
     */
    static final String ITEM_ID = "ITEM_ID";
    /**
     * deleted and sellStateChanged make finish return result code 2; commented makes it return 5
     * with the article id, but only when neither of the other two is set.
     */
    private boolean deleted = false;
    private boolean commented = false;
    private boolean blockUser = false;
    private boolean sellStateChanged = false;
    /**
     * Flipped on each sort toggle rather than set, so toggling there and back cancels out;
     * onDestroy saves the sort choice in the background only when this is true.
     */
    private boolean isReverseChanged = false;
    /**
     * Upper bound passed with every like count to LikeView.setLikeCount.
     */
    private static final int MAX_COUNT_COMMENT = 999999;

    /**
     * Holds the flags the more-actions dialog is built from. It is created in onCreate before the
     * stat check and read by the comment callback, initOwner and the save and restore paths.
     */
    MoreActions moreActions = null;

    LikeView likeView = null;
    ForumHeaderView forumHeaderView;
    View articleViewItem;
    ViewGroup agreeLayout;
    LinearLayout layout_owner_group_product;
    /**
     * Public, and null until onCreate reaches the branch where the article has both a stat and a
     * user stat; finish checks it for null for that reason.
     */
    public CommentInputViewV2Controller commentInputViewController;
    ForumPostController forumPostController;
    ImageView btnLike;
    AgreeImagesLayout agreeImagesLayout;
    /**
     * Only created for category-7 articles; setWinners passes the winner list to it and binds it
     * to the result grid.
     */
    ArticleGrabAdapter articleGrabAdapter;
    /**
     * Built once, on the first setGrabRules call that has rule details, and reused by later calls.
     */
    private BaseAdapter resultAdapter;
    /**
     * Theme style id of the application; onCreate picks the like button and its drawables from it.
     */
    int themeRes;


    boolean isOwner = false;
    boolean isReverse = false;
    /**
     * True while the countdown is stopped. startTimeChange only starts when it is true, and a
     * running tick stops rescheduling once stopTimeChange sets it back.
     */
    boolean cancel = true;
    boolean isReply = false;
    /**
     * Id of the comment being replied to, or "0" for a top-level comment. Drafts are saved and
     * looked up under it, and the back handler only mirrors typed text into the placeholder when
     * it is "0".
     */
    String dbCommentId = "0";
    /**
     * How many entries in the latest winner list belong to the current user; at 3 or more the user
     * is stored as no longer joining this article's grab.
     */
    int grabWinnerCount = 0;
    /**
     * orgGrabWinnerList is the last winner list received and the base for the next size
     * difference; moreGrabWinnerList collects the entries setShowWinners announces, and that
     * method empties it.
     */
    List<GrabWinnerMeta> orgGrabWinnerList = new ArrayList<GrabWinnerMeta>();
    List<GrabWinnerMeta> moreGrabWinnerList = new ArrayList<GrabWinnerMeta>();
    /**
     * Starts as the atom's article and is replaced with the server copy when a category-7 load
     * finishes; most later checks of category, status and passphrase read this field.
     */
    Article article;
    UserStat userStat;
    UserInfo userInfo;
    AudioPlayMap audioPlayMap;

    /**
     * Set in the category-7 load callback from the end time of the article the page opened with;
     * initGrabStatus counts down to it.
     */
    long grabStartTime;

    /**
     * Created and cleared only by startTimeChange and stopTimeChange; onEachSecond posts the
     * runnable only while both are set.
     */
    Handler handler;
    Runnable runnable;

    int[] imgs;
    int[] widths;
    int[] heights;

    /**
     * Plays the sound of the grab post button; any earlier player is released before a new one is
     * created.
     */
    MediaPlayer mMediaPlayer;

    /**
     * Returns null for a blank id, so callers must check before starting the activity. The atom is
     * placed in ZhiyueBundle and only the long handle it returns is put in the intent, under the
     * extra "atom".
     */
    public static Intent buildIntent(Context context, String articleId, CardMetaAtom atom) {
        if (StringUtils.isBlank(articleId)) {
            return null;
        }

        Intent intent = new Intent(context, ArticleForumNewActivity.class);
        intent.putExtra(ITEM_ID, articleId);
        long handle = ZhiyueBundle.getInstance().put(atom);
        intent.putExtra("atom", handle);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an atom there is no article to show. The activity returns before any layout is
        // set; onPause and finish then leave out the views it never made.
        if (curAtom == null) {
            notice(R.string.error_article_data);
            return;
        }

        setContentView(R.layout.article_forum_new);
        // The sliding menu is set up with false right after the layout is set, since it needs the
        // content view to exist.
        super.initSlidingMenu(false);
        setTitleView(getResources().getString(R.string.article_info));

        // Inflated with no parent; super.init and ForumPostController both receive this view, and
        // most article fields below are looked up inside it rather than in the activity layout.
        articleViewItem = getLayoutInflater().inflate(R.layout.forum_article_item, null);

        // The ad area is set up only when the application shows ads, the intent asks for them and
        // the ad type is the one branch handled here; any other ad type leaves the area untouched.
        if (zhiyueApplication.showAd() && ArticleActivityFactory.getInputNeedAd(getIntent())) {
            if (!zhiyueApplication.getAdType().equals(AppParams.AdType.UMENG)) {
                if (zhiyueApplication.getAdType().equals(AppParams.AdType.BAIDU)) {
                    RelativeLayout layout = (RelativeLayout) articleViewItem.findViewById(R.id.lay_ad_baidu);
                    initBaiduAd(layout, zhiyueApplication.getAdSlot());
                }
            }
        }
        // The jumper takes the intent's ad flag so articles opened from here follow the same ad
        // setting.
        articleJumper = new ArticleJumper(this, ArticleActivityFactory.getInputNeedAd(getIntent()));
        // For category-7 articles layout_owner_group_product stays null, and every setDataOwner
        // call below receives that null.
        if (!(curAtom.getArticle().getCat() == 7)) {
            layout_owner_group_product = (LinearLayout) articleViewItem.findViewById(R.id.layout__group_product);
        }

        // The agree row and its avatar layout live inside the article item; setAgreeLayout toggles
        // the row and fills the avatars.
        agreeLayout = (ViewGroup) articleViewItem.findViewById(R.id.agree_layout);

        agreeImagesLayout = (AgreeImagesLayout) articleViewItem.findViewById(R.id.agree_images_layout);

        forumHeaderView = new ForumHeaderView(articleViewItem.findViewById(R.id.creator_field), curAtom);

        themeRes = ((ZhiyueApplication) getApplication()).getThemeRes();
        // btnLike defaults to the plain like button, and only the District theme switches it to
        // the grab variant. Each theme branch builds LikeView with its own pair of like and liked
        // drawables; a theme that matches none of the branches leaves likeView unset.
        btnLike = (ImageView) findViewById(R.id.btn__to_like);
        if (themeRes == R.style.cuttThemeStyle_District || themeRes == R.style.cuttThemeStyle_Grey) {
            if (themeRes == R.style.cuttThemeStyle_District) {
                btnLike = (ImageView) findViewById(R.id.btn__to_like_grab);
                findViewById(R.id.btn__to_like_grab).setVisibility(View.VISIBLE);
                findViewById(R.id.btn__to_like).setVisibility(View.GONE);
                likeView = new LikeView(findViewById(R.id.lay_like_view), btnLike, (TextView) findViewById(R.id.count_article_like), R.drawable.ico_zan_article_up, R.drawable.ico_zan_article_down, false);
            } else {
                btnLike = (ImageView) findViewById(R.id.btn__to_like);
                findViewById(R.id.btn__to_like_grab).setVisibility(View.GONE);
                findViewById(R.id.btn__to_like).setVisibility(View.VISIBLE);
                likeView = new LikeView(findViewById(R.id.lay_like_view), btnLike, (TextView) findViewById(R.id.count_article_like), R.drawable.icon_like_article, R.drawable.icon_liked_article, false);
            }
        } else {
            if (themeRes == R.style.cuttThemeStyle_Blue) {
                likeView = new LikeView(findViewById(R.id.lay_like_view), btnLike, (TextView) findViewById(R.id.count_article_like), R.drawable.icon_like_article_blue, R.drawable.icon_liked_article_blue, false);

            } else if (themeRes == R.style.cuttThemeStyle_Pink) {
                likeView = new LikeView(findViewById(R.id.lay_like_view), btnLike, (TextView) findViewById(R.id.count_article_like), R.drawable.icon_like_article_pink, R.drawable.icon_liked_article_pink, false);

            } else if (themeRes == R.style.cuttThemeStyle_Red_ckxx01) {
                likeView = new LikeView(findViewById(R.id.lay_like_view), btnLike, (TextView) findViewById(R.id.count_article_like), R.drawable.icon_like_article_ckxx, R.drawable.icon_liked_article_ckxx, false);

            }
        }

        super.init(articleViewItem);

        // From here on article is the atom's article; for category 7 the load callback later
        // replaces it.
        article = curAtom.getArticle();
        ArticleStat stat = article.getStat();

        ((TextView) articleViewItem.findViewById(R.id.article_title_field)).setText(article.getTitle());
        articleView.setData(article, article.getContent());
        // The sort choice is stored per article by the reverse manager, so reopening an article
        // keeps its order; initOwner and the list controller start from this value.
        isReverse = zhiyueModel.getMyArticleReverseManager().isArticleReverse(article.getId());

        userInfo = article.getCreator();
        userStat = article.getUserStat();

        // Delete is offered to admins and to the article's creator; an article with no creator is
        // deletable only by admins.
        boolean canDelete = false;
        // Block and inform are offered unless the viewer is the creator.
        boolean canBlockOrInform = true;
        User user = zhiyueModel.getUser();
        if (article != null && user != null) {
            if (user.isAdmin() || (userInfo != null && StringUtils.equals(user.getId(), userInfo.getUserId())))
                canDelete = true;
        }

        // Trade open/close appears only for the creator and only when the intent marks the article
        // as a trade post; the article's closed flag decides which of the two buttons is offered.
        SellStateType sellStateType = SellStateType.CAN_NOT_OPERATE;
        if (user != null && userInfo != null) {
            if (StringUtils.equals(user.getId(), userInfo.getUserId())) {
                canBlockOrInform = false;
                if (ArticleActivityFactory.getInputIsTrade(getIntent())) {
                    sellStateType = SellStateType.OPENED;
                    if (article.isTradeClosed())
                        sellStateType = SellStateType.CLOSED;
                }
            }
        }
        // Shows at most 6 agree avatars from the atom; tapping the row opens the list of users who
        // agreed.
        setAgreeLayout(article.getAgreeUsers(), stat.getAgrees(), 6);
        agreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleAgreeUsersActivity.start(getActivity(), ArticleForumNewActivity.this.article.getId());
            }
        });
        // The first argument is the creator's user id, which the dialog later uses as the owner
        // filter and as the id to block. The liked flag is true only for a positive like count in
        // the user stat.
        moreActions = new MoreActions(userInfo != null ? userInfo.getUserId() : null, userStat != null ? (userStat.getLiked() > 0) : false, isReverse, canDelete, canBlockOrInform, sellStateType, article, user);

        // Everything in this block needs both stat objects; outside it the page only shows the
        // article body, header layout and agree row.
        if (stat != null && userStat != null) {
            if (userInfo != null) {
                // The header gets the creator's name, avatar, relative time, region, address,
                // level, product and the article contact; tapping the user area opens the
                // creator's profile.
                forumHeaderView.setDataOwner(getActivity(), zhiyueModel, userInfo.getName(), userInfo.getAvatar(), false, DateUtils.friendDate(article.getArticleTime()), userInfo.getRegion(),
                        userInfo.getAddr(), userInfo.getLevel(), userInfo.getProduct(), article.getContact(), layout_owner_group_product);
                articleViewItem.findViewById(R.id.lay_user_info).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserInfoActivityFactory.start(ArticleForumNewActivity.this.getActivity(), userInfo.getUserId(), userInfo.getAvatar(), userInfo.getName(), false);
                    }
                });
            } else {
                // A missing creator is shown as the admin, with a bundled avatar, true for the
                // flag the creator branch passes false, and no region, address, level, product or
                // contact.
                forumHeaderView.setDataOwner(getActivity(), zhiyueModel, getString(R.string.admin_name), "drawable://" + R.drawable.admin_avatar, true,
                        DateUtils.friendDate(article.getArticleTime()), null, null, 0, null, null, layout_owner_group_product);
            }

            // The like count is capped at MAX_COUNT_COMMENT, and the liked look follows the user
            // stat.
            likeView.setLikeCount(stat.getAgrees(), MAX_COUNT_COMMENT);
            if (userStat.isAgreed())
                likeView.setLiked();
            // The sold-out mark shows only for trade posts the article reports as closed.
            if (ArticleActivityFactory.getInputIsTrade(getIntent()) && getArticle().isTradeClosed()) {
                articleViewItem.findViewById(R.id.text_sell_out).setVisibility(View.VISIBLE);
            }
            View footer = findViewById(R.id.footer);
            String savedTextComment = "";
            // Text typed before the activity was recreated goes back into the input; a fresh start
            // uses an empty string.
            if (savedInstanceState != null)
                savedTextComment = savedInstanceState.getString(BUNDLE_COMMENT_STATE);
            RelativeLayout layRecord = (RelativeLayout) footer.findViewById(R.id.lay_start_record);
            RelativeLayout layRecordCancel = (RelativeLayout) footer.findViewById(R.id.lay_cancel_record);
            View recordLayout = findViewById(R.id.voice_post_bg);
            // Back-key handler of the input: it hides the keyboard, drops any reply target, swaps
            // the real input for the placeholder, makes the input unfocusable and hides the
            // passphrase bar.
            CommentInputViewV2 commentInputView = new CommentInputViewV2(footer, savedTextComment, layRecord, layRecordCancel, recordLayout,  new EmoticonTextEdit.ArticleKeyDownBack() {
                @Override
                public void onBack() {
                    ViewUtils.hideSoftInputMode(findViewById(R.id.text), getActivity(), true);
                    commentInputViewController.onCancelReplyComment();
                    commentInputViewController.setTextVisible(false);
                    findViewById(R.id.false_comment_keyboard).setVisibility(View.VISIBLE);
                    findViewById(R.id.text).setFocusable(false);
                    findViewById(R.id.lay_grab_password).setVisibility(View.GONE);
                    // Only a top-level comment mirrors its trimmed text into the placeholder;
                    // blank text clears it and restores the reply-to-owner hint. A reply keeps the
                    // placeholder as it was.
                    if (StringUtils.equals(dbCommentId, "0")) {
                        String text = ((EmoticonTextEdit) findViewById(R.id.text)).getText().toString().trim();
                        if (StringUtils.isNotBlank(text)) {
                            ((EmoticonTextEdit) findViewById(R.id.false_text)).setText(text);
                        } else {
                            ((EmoticonTextEdit) findViewById(R.id.false_text)).setText("");
                            ((EmoticonTextEdit) findViewById(R.id.false_text)).setHint(getString(R.string.hint_reply_owner));
                        }
                    }
                }
            }, zhiyueModel.getUserId(), article.getId(), "0", "article");

            // 11, 21 and 22 are the request codes onActivityResult routes back to this controller.
            // The default reply target is the article itself with no comment id.
            commentInputViewController = new CommentInputViewV2Controller(this, commentInputView, 11, false, new CommentInputViewController.ReplyMeta("", article.getId(), null), 21, 22, null);
            commentInputViewController.setVisible(true);

            // Shared with the list controller so both use the same players; onPause recycles it.
            audioPlayMap = new AudioPlayMap();
            // The list controller is told not to fetch comments itself for content-empty articles,
            // whose comments come with the content load, or for category-7 articles, which
            // initOwner reloads.
            boolean isLoadComment = true;
            if (article.isContentEmpty()) {
                isLoadComment = false;
            }
            if (article.getCat() == 7) {
                isLoadComment = false;
            }
            // The list starts in the order given by isReverse, 0 when reversed and 1 otherwise,
            // with the comments already in the article and with the creator's id, if any, as the
            // owner.
            forumPostController = new ForumPostController(getActivity(), (LoadMoreListView) findViewById(R.id.list), articleViewItem,
                    commentInputViewController, article.getId(), article.getCreator(), new ForumPostItemMoreDialog.OnReplyClickListener() {
                @Override
                public void onReply(String replyId, String userName) {
                    // Names longer than 10 characters are cut to their first 10 characters
                    // followed by ".."; a 12-character name loses its last 2. The result goes into
                    // the reply prefix, which becomes the reply target's reserved text.
                    String nameInHint = userName;
                    if (nameInHint.length() > 10)
                        nameInHint = nameInHint.substring(0, 10) + "..";

                    String infoText = "回复 " + nameInHint + "：";

                    findViewById(R.id.false_comment_keyboard).setVisibility(View.GONE);
                    // Storing the reply id in both the input view and dbCommentId makes the draft
                    // for this reply be saved and found under that id.
                    commentInputView.setDBCommentId(replyId);
                    dbCommentId = replyId;
                    // For a category-7 article with a passphrase, statuses 2 and 3 switch the
                    // footer to passphrase mode and mark the input as a reply; every other case
                    // hides the passphrase bar.
                    if (article.getCat() == 7 && StringUtils.isNotBlank(article.getCmtWords())) {
                        if (article.getStatus() == 3 || article.getStatus() == 2) {
                            isReply = true;
                            setGrabCommend(article.getCmtWords());
                        } else {
                            findViewById(R.id.lay_grab_password).setVisibility(View.GONE);
                        }
                    } else {
                        findViewById(R.id.lay_grab_password).setVisibility(View.GONE);
                    }
                    commentInputViewController.beginReplyMeta(new CommentInputViewController.ReplyMeta(infoText, article.getId(), replyId));

                }
            }, new ForumPostItemMoreDialog.OnDeletedCommentCallback() {
                @Override
                public void onDeletedComment() {
                    // Marks the page as changed so finish returns result 5. The count is read from
                    // the atom's stat, lowered by one and clamped at 0, so a count of 0 stays 0.
                    commented = true;
                    if (curAtom.getArticle().getStat() != null) {
                        int newCount = curAtom.getArticle().getStat().getCommentCount() - 1;
                        if (newCount < 0)
                            newCount = 0;
                        curAtom.getArticle().getStat().setCommentCount(newCount);
                        setCommentCount(newCount);
                    }
                }
            }, audioPlayMap, (isReverse ? 0 : 1),
                    1, "", getString(R.string.forum_no_more_comment), article.getCmts(), isLoadComment, true, userInfo != null ? userInfo.getUserId() : null);
            // Category-7 articles get a winner adapter and a full reload; the callback below
            // replaces article, userInfo and userStat with the server copy before redrawing.
            if (article.getCat() == 7) {
                articleGrabAdapter = new ArticleGrabAdapter(getActivity());
                forumPostController.setGrabWinnerAdapter(articleGrabAdapter);
                ArticleJumper articleJumper = new ArticleJumper(getActivity());
                GenericAsyncTask.Callback<Article> callback = new GenericAsyncTask.Callback<Article>() {

                    @Override
                    public void onBegin() {
                        // The article item stays hidden while the article loads; handle shows it
                        // again whatever the outcome.
                        articleView.setLoading(true);
                        forumPostController.setLoading(true);
                        articleViewItem.setVisibility(View.GONE);
                    }

                    @Override
                    public void handle(Exception e, Article result, int count) {
                        // Made visible before the finishing check, so the item is shown even when
                        // the activity is closing or the load failed.
                        articleViewItem.setVisibility(View.VISIBLE);
                        if (!getActivity().isFinishing()) {
                            articleView.setLoading(false);
                            if (e != null)
                                notice(e.getMessage());
                            else if (result == null)
                                notice(R.string.load_data_failed);
                            else {
                                // Captured before article is replaced, so the countdown target is
                                // the end time of the article the page opened with.
                                grabStartTime = ArticleForumNewActivity.this.article.getEndTime();

                                article = result;
                                // The notice images and sizes are filled before the page is
                                // redrawn from the loaded article.
                                setGrabNoiceData();
                                setGrabArticle(article);
                                userInfo = result.getCreator();
                                userStat = result.getUserStat();
                                if (article != null) {
                                    if (user != null) {
                                        // Delete is only ever switched on here, never off, when
                                        // the reloaded creator is the user or the user is an
                                        // admin.
                                        if (user.isAdmin() || (userInfo != null && StringUtils.equals(user.getId(), userInfo.getUserId()))) {
                                            moreActions.resetCanDel(true);
                                        }
                                    }
                                }
                                // The body, region, contact and owner header are redrawn from the
                                // loaded article, and the dialog is pointed at it through
                                // resetInfo.
                                articleView.setData(result, result.getContent());
                                if (result.getCreator() == null)
                                    forumHeaderView.setRegion(null, null);
                                else
                                    forumHeaderView.setRegion(result.getCreator().getRegion(), result.getCreator().getAddr());
                                forumHeaderView.setContact(getActivity(), result.getContact());
                                if (userInfo != null) {
                                    forumHeaderView.setDataOwner(getActivity(), zhiyueModel, userInfo.getName(), userInfo.getAvatar(), false, DateUtils.friendDate(article.getArticleTime()), userInfo.getRegion(),
                                            userInfo.getAddr(), userInfo.getLevel(), userInfo.getProduct(), article.getContact(), layout_owner_group_product);
                                    articleViewItem.findViewById(R.id.lay_user_info).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            UserInfoActivityFactory.start(ArticleForumNewActivity.this.getActivity(), userInfo.getUserId(), userInfo.getAvatar(), userInfo.getName(), false);
                                        }
                                    });
                                } else {
                                    forumHeaderView.setDataOwner(getActivity(), zhiyueModel, getString(R.string.admin_name), "drawable://" + R.drawable.admin_avatar, true,
                                            DateUtils.friendDate(article.getArticleTime()), null, null, 0, null, null, layout_owner_group_product);
                                }
                                moreActions.resetInfo(userInfo != null ? userInfo.getUserId() : null, result);
                                String articleTitle = "";
                                // A prefix is wrapped in brackets unless it already starts with [
                                // and ends with ], then coloured. Example: prefix hot becomes
                                // [hot], endIdx is 5, and the span covers exactly those five
                                // characters before the space and the title.
                                if (StringUtils.isNotBlank(result.getPrefix())) {
                                    String prefix = result.getPrefix();
                                    if (!prefix.startsWith("[") || !prefix.endsWith("]"))
                                        prefix = "[" + prefix + "]";
                                    int endIdx = prefix.length();
                                    articleTitle = prefix + " " + result.getTitle();
                                    SpannableStringBuilder style = new SpannableStringBuilder(articleTitle);
                                    style.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.iOS7_f0__district)), 0, endIdx, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                    ((TextView) articleViewItem.findViewById(R.id.article_title_field)).setText(style);
                                } else
                                    ((TextView) articleViewItem.findViewById(R.id.article_title_field)).setText(articleTitle);

                                // Agree avatars, user stat, comment count and like count are
                                // refreshed from the loaded article.
                                setAgreeLayout(result.getAgreeUsers(), result.getStat().getAgrees(), 6);
                                article.setUserStat(result.getUserStat());
                                // Both winner lists start empty again, so the winner request below
                                // and later comment messages diff against fresh data.
                                orgGrabWinnerList = new ArrayList<GrabWinnerMeta>();
                                moreGrabWinnerList = new ArrayList<GrabWinnerMeta>();
                                setCommentCount(article.getStat().getCommentCount());
                                likeView.setLikeCount(result.getStat().getAgrees(), MAX_COUNT_COMMENT);
                                if (result.getUserStat().isAgreed())
                                    likeView.setLiked();
                                //通过获取文章状态判断是否显示定时器
                                if (result.getStatus() == 3) {
                                    // Starts the one-second countdown; every other status hides
                                    // the waiting-time bar.
                                    startTimeChange(result.getRemainSeconds());
                                } else {
                                    findViewById(R.id.lay_grab_waiting_time).setVisibility(View.GONE);
                                }
                                // Statuses 3 and 4 fetch the current winners. A list with entries
                                // becomes orgGrabWinnerList, the base that later comment messages
                                // are compared with.
                                if (result.getStatus() == 3 || result.getStatus() == 4) {
                                    OrderAsyncTask orderAsyncTask = new OrderAsyncTask(zhiyueModel);
                                    orderAsyncTask.getGrabWinners(article.getId(), new GenericAsyncTask.Callback<GrabWinnerMetas>() {

                                        @Override
                                        public void onBegin() {

                                        }

                                        @Override
                                        public void handle(Exception e, GrabWinnerMetas result, int count) {
                                            if (e == null && result != null && result.getCode() == 0) {

                                                if (result.getData() != null && result.getData().size() > 0) {
                                                    orgGrabWinnerList = result.getData();
                                                    setWinners(result.getData());
                                                    // Counts the current user's entries in the list. At
                                                    // 3 or more the user is stored as no longer joining
                                                    // this grab and the post button is greyed with a
                                                    // fixed message; below 3 the count goes back to 0
                                                    // for the next list.
                                                    for (final GrabWinnerMeta meta : result.getData()) {
                                                        if (StringUtils.equals(meta.getUserId(), zhiyueModel.getUserId())) {
                                                            grabWinnerCount++;
                                                        }
                                                    }

                                                    if (grabWinnerCount >= 3) {
                                                        zhiyueApplication.getUserSettings().setJoinGrab(zhiyueModel.getUserId(), article.getId(), false);
                                                        findViewById(R.id.post_comment_grab).setBackgroundResource(R.drawable.bg_btn_grab_grey);
                                                        ((TextView) findViewById(R.id.post_comment_grab)).setText("三次中奖机会已用完,去看看别的抢楼");
                                                        ((TextView) findViewById(R.id.post_comment_grab)).setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.sp2px(getActivity(), 14));
                                                        // Re-running the footer setup makes setGrabCommend
                                                        // read the new join setting, which greys the button
                                                        // and makes it unclickable.
                                                        setFootCommentView();
                                                    } else {
                                                        grabWinnerCount = 0;
                                                    }
                                                }
                                            } else {
                                                // An exception, a missing result or a non-zero code
                                                // all show the same fixed failure notice.
                                                notice("获取获奖列表失败");
                                            }
                                        }
                                    });
                                }
                                // These calls already ran once in onCreate with the atom's article
                                // and run again here with the reloaded one, so status and
                                // passphrase come from the server copy.
                                setFootCommentView();
                                initOwner();
                                setGrabRules(articleViewItem.findViewById(R.id.lay_grab), article);
                                // The atom receives the reloaded article, so later reads through
                                // curAtom, such as the comment count updates, see the same object.
                                curAtom.setArticle(result);
                            }

                        }
                    }
                };
                // Both callbacks in this method run on completion of their request, after the rest
                // of onCreate has finished.
                articleJumper.loadGrabArticle(article.getId(), callback);
            }
            else if (article.isContentEmpty()) {
                ArticleJumper articleJumper = new ArticleJumper(getActivity());
                GenericAsyncTask.Callback<Article> callback = new GenericAsyncTask.Callback<Article>() {

                    @Override
                    public void onBegin() {
                        // Both the body and the comment list show a loading state until the
                        // content arrives.
                        articleView.setLoading(true);
                        forumPostController.setLoading(true);
                    }

                    @Override
                    public void handle(Exception e, Article result, int count) {
                        // A finishing activity ignores the result; otherwise an exception shows
                        // its message and a null result shows a generic load error.
                        if (!getActivity().isFinishing()) {
                            articleView.setLoading(false);
                            if (e != null)
                                notice(e.getMessage());
                            else if (result == null)
                                notice(R.string.load_data_failed);
                            else {
                                // Only the body, agree row, user stat, comment list and header
                                // region and contact are refreshed; title and like count keep the
                                // values from the atom.
                                articleView.setData(result, result.getContent());
                                setAgreeLayout(result.getAgreeUsers(), result.getStat().getAgrees(), 6);
                                article.setUserStat(result.getUserStat());
                                forumPostController.resetComment(result.getCmts());
                                if (result.getCreator() == null)
                                    forumHeaderView.setRegion(null, null);
                                else
                                    forumHeaderView.setRegion(result.getCreator().getRegion(), result.getCreator().getAddr());
                                forumHeaderView.setContact(getActivity(), result.getContact());
                                // The pin flag of the atom's article is copied onto the loaded
                                // one, which then replaces it in the atom.
                                if (article!=null) {
                                    result.setPin(article.getPin());
                                }
                                curAtom.setArticle(result);
                            }

                        }
                    }
                };
                // The content request uses the same order as the list: 0 when reversed, 1
                // otherwise.
                if (isReverse)
                    articleJumper.loadArticleContent(article.getItemId(), true, 0, callback);
                else
                    articleJumper.loadArticleContent(article.getItemId(), true, 1, callback);
            }
            // These run with the atom's article even for category 7, before any reload finishes,
            // so the footer and sort buttons exist from the start.
            setFootCommentView();
            initOwner();
            setCommentCount(article.getStat().getCommentCount());


            // Restores the commented flag, attached images, reply target and dialog flags; any
            // exception is swallowed, leaving the remaining values at their defaults.
            if (savedInstanceState != null)
                try {
                    commented = savedInstanceState.getBoolean(BUNDLE_COMMENTED, false);

                    String json = savedInstanceState.getString(BUNDLE_COMMENT_IMAGES);
                    if (StringUtils.isNotBlank(json)) {
                        // Images come back from a JSON array; a non-null list also opens the
                        // input's extra panel so the images are visible.
                        List<ImageDraftImpl> imageDraftList = JsonParser.getArrayEx(json, ImageDraftImpl.class);
                        if (imageDraftList != null) {
                            commentInputViewController.setImageList(imageDraftList);
                            commentInputViewController.setMoreViewPanelVisible(true);
                        }
                    }
                    // A saved reply target is restored with its reserved text, so the input
                    // reopens as a reply to the same comment.
                    String replyCommentId = savedInstanceState.getString(BUNDLE_COMMENT_ID);
                    if (StringUtils.isNotBlank(replyCommentId)) {
                        String resevedText = savedInstanceState.getString(BUNDLE_COMMENT_RESEVED_TEXT);
                        CommentInputViewController.ReplyMeta replyMeta = new CommentInputViewController.ReplyMeta(resevedText, article.getId(), replyCommentId);
                        commentInputViewController.beginReplyMeta(replyMeta);
                    }

                    // Restoring the dialog flags also reloads the comment list with the restored
                    // owner filter and sort.
                    moreActions.onRestoreInstanceState(savedInstanceState);
                } catch (Exception ignored) {

                }

            // Runs after a comment has been sent, with the server message and whether an upload
            // took place.
            commentInputViewController.setCallback(new CommentInputViewController.Callback() {

                @Override
                public void onNewComment(ActionMessage message, boolean isUpload) {
                    // In normal order the list is refreshed. In reversed order the new comment is
                    // parsed from the message extra, given the current user, and appended to the
                    // list; a parse error is dropped.
                    if (!moreActions.isReverse)
                        forumPostController.refresh();
                    else if (StringUtils.isNotBlank(message.getExtra())) {
                        try {
                            ArticleComment result = JsonParser.getValueEx(message.getExtra(), ArticleComment.class);
                            if (result != null)
                                result.setUser(new UserInfo(zhiyueModel.getUser()));

                            forumPostController.addNewComment(result);
                        } catch (Exception ignored) {

                        }
                    }

                    commented = true;
                    // Only an upload raises the count; the new total is written to the atom's stat
                    // and shown.
                    if (isUpload && curAtom.getArticle().getStat() != null) {
                        int newCount = curAtom.getArticle().getStat().getCommentCount() + 1;
                        curAtom.getArticle().getStat().setCommentCount(newCount);
                        setCommentCount(newCount);
                    }
                    // For category-7 articles in status 2 or 3, the server message is shown as a
                    // centred custom toast unless it is blank or equals the fixed success text;
                    // other articles always use the normal notice.
                    if (article.getCat() == 7 && (article.getStatus() == 2 || article.getStatus() == 3)) {
                        if (!StringUtils.equals("评论成功", message.getMessage()) && StringUtils.isNotBlank(message.getMessage())) {
                            grabCustomToast(message.getMessage());
                        }
                    } else {
                        Notice.notice(getActivity(), message.getMessage());
                    }
                    findViewById(R.id.lay_grab_password).setVisibility(View.GONE);
                    // A win result of 1 with a winner list recounts the user's wins in the same
                    // way as the winner request, then opens the prize dialog with the message,
                    // description and share info.
                    if (message.getWin() != null && message.getWin().getResult() == 1 && message.getWinners() != null) {
                        for (final GrabWinnerMeta meta : message.getWinners()) {
                            if (StringUtils.equals(meta.getUserId(), zhiyueModel.getUserId())) {
                                grabWinnerCount++;
                            }
                        }
                        if (grabWinnerCount >= 3) {
                            zhiyueApplication.getUserSettings().setJoinGrab(zhiyueModel.getUserId(), article.getId(), false);
                            findViewById(R.id.post_comment_grab).setBackgroundResource(R.drawable.bg_btn_grab_grey);
                            ((TextView) findViewById(R.id.post_comment_grab)).setText("三次中奖机会已用完,去看看别的抢楼");
                            ((TextView) findViewById(R.id.post_comment_grab)).setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.sp2px(getActivity(), 14));
                            setFootCommentView();
                        } else {
                            grabWinnerCount = 0;
                        }

                        ArticleGrabDialog dialog = new ArticleGrabDialog(getActivity());
                        dialog.show(message.getWin().getMessage(), message.getWin().getDesc(), article, message.getWin().getShareInfo());
                    }
                    // The difference in list size counts new winners. They are assumed to be at
                    // the head of the server list, so that many entries from index 0 are treated
                    // as the new ones. If the list shrank, nothing is added.
                    if (message.getWinners() != null && message.getWinners().size() > 0) {
                        setWinners(message.getWinners());
                        // orgGrabWinnerList is filled by the winner request started in onCreate,
                        // or earlier by the grab-article load; before either it is empty.
                        if (message.getWinners().size() != orgGrabWinnerList.size()) {
                            if (orgGrabWinnerList != null) {
                                // Example: 5 known winners and 7 in the message add entries 0 and
                                // 1 to moreGrabWinnerList; 7 and 7 add nothing.
                                int newWinnerCount = message.getWinners().size() - orgGrabWinnerList.size();
                                if (newWinnerCount != 0) {
                                    for (int i = 0; i < newWinnerCount; i++) {
                                        GrabWinnerMeta meta = message.getWinners().get(i);
                                        moreGrabWinnerList.add(meta);
                                    }
                                }
                            }
                        }
                        // The received list becomes the base for the next comparison, and
                        // setShowWinners announces the new entries and empties the list.
                        orgGrabWinnerList = message.getWinners();
                        setShowWinners();
                    }
                }
            });

            findViewById(R.id.header_more).setVisibility(View.VISIBLE);
            findViewById(R.id.header_more).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The dialog is rebuilt on each tap from the current fields of moreActions.
                    moreActions.show();
                }
            });

            findViewById(R.id.header_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onShareClick(view);
                }
            });

            // After a like or unlike the agree row is redrawn from the article the controller
            // passes back.
            btnLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLikeClick(getActivity(), new AgreeController.AgreeCallback() {
                        @Override
                        public void handler(boolean isAgree, LikeResult likeResult, Article article) {
                            List<AgreeUser> agreeUsers = article.getAgreeUsers();
                            setAgreeLayout(agreeUsers, article.getStat().getAgrees(), 6);
                        }
                    });
                }
            });

            // A touch on the article item hides the keyboard, brings the placeholder back and
            // drops any reply target. Returning false lets the touch continue to the view's normal
            // handling.
            articleViewItem.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        findViewById(R.id.false_comment_keyboard).setVisibility(View.VISIBLE);
                        ViewUtils.hideSoftInputMode(v, getActivity(), true);
                        commentInputViewController.onCancelReplyComment();
                    }
                    return false;
                }
            });

            // The same for the web view, which also loses focus and hides the passphrase bar;
            // returning false keeps scrolling and links working.
            articleView.webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        findViewById(R.id.false_comment_keyboard).setVisibility(View.VISIBLE);
                        ViewUtils.hideSoftInputMode(v, getActivity(), true);
                        commentInputViewController.onCancelReplyComment();
                        articleView.webView.setFocusable(false);
                        findViewById(R.id.lay_grab_password).setVisibility(View.GONE);
                    }
                    return false;
                }
            });

            // A failure to write the local CSS file is only printed.
            try {
                zhiyueApplication.getZhiyueModel().genLocalCssFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Announces new winners in the marquee. Each entry overwrites the text, so after the loop the
     * last one shows, and each posts its own 2-second restore of the default notice. Amounts are
     * divided by 100, so 1250 shows as 12.5. The list is emptied at the end, so each winner is
     * announced once.
     */
    private void setShowWinners() {
        if (moreGrabWinnerList != null && moreGrabWinnerList.size() > 0) {
            for (final GrabWinnerMeta meta : moreGrabWinnerList) {
                ((UpMarqueeTextView) findViewById(R.id.text_grab_noice_winner)).setText("恭喜“" + meta.getName() + "”抢到" + meta.getAmount() / 100.0 + "元红包");
                ((UpMarqueeTextView) findViewById(R.id.text_grab_noice_winner)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_speaker_grab, 0, 0, 0);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((UpMarqueeTextView) findViewById(R.id.text_grab_noice_winner)).setText(getString(R.string.text_notice_grab_article));
                        ((UpMarqueeTextView) findViewById(R.id.text_grab_noice_winner)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }, 2000);
            }
        }
        moreGrabWinnerList = new ArrayList<GrabWinnerMeta>();
    }

    private void setGrabNoiceData() {
        imgs = new int[]{R.drawable.img_grab_noice_one, R.drawable.img_grab_noice_two, R.drawable.img_grab_noice_three, R.drawable.img_grab_noice_four, R.drawable.img_grab_noice_five};
        widths = new int[]{50, 200, 230, 100, 300};
        heights = new int[]{300, 50, 40, 400, 400};
    }


    /**
     * Collects each agree user's avatar and passes the list with the total agree count and the
     * cap. The row is hidden when the list is null or empty, even when agrees is above 0.
     */
    private void setAgreeLayout(List<AgreeUser> agreeusers, int agrees, int maxCount) {
        List<String> imageIds = new ArrayList<String>();
        if (agreeusers != null && agreeusers.size() > 0) {
            for (AgreeUser agreeUser : agreeusers) {
                imageIds.add(agreeUser.getAvatar());
            }
        }
        agreeImagesLayout.addImages(imageIds, agrees, maxCount);
        if (agreeusers != null && agreeusers.size() > 0) {
            agreeLayout.setVisibility(View.VISIBLE);
        } else {
            agreeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the footer into passphrase mode: it fills the passphrase bar, prefills the comment,
     * makes the grab button the post button, swaps the like icons and sets the post callback. The
     * join setting and status can then undo parts of this: not joined greys and disables the
     * button with default icons, status 2 relabels it, and status 4 for a joined user hides it.
     * Each call builds a new LikeView, which getLikeView returns.
     */
    private void setGrabCommend(final String cmtWords) {
        ((TextView) findViewById(R.id.text_grab_password)).setText(cmtWords);
        // Prefilled from the field rather than the argument; every caller passes the same
        // article's passphrase.
        commentInputViewController.setCommentContent(article.getCmtWords());
        commentInputViewController.setPostButton((Button) findViewById(R.id.post_comment_grab));
        ((ImageView) findViewById(R.id.btn__to_share)).setImageResource(R.drawable.img_share_grab);
        likeView = new LikeView(findViewById(R.id.lay_like_view), btnLike, (TextView) findViewById(R.id.count_article_like), R.drawable.img_like_grab, R.drawable.img_likeed_grab, false);
        likeView.setLikeCount(article.getStat().getAgrees(), MAX_COUNT_COMMENT);
        if (userStat.isAgreed())
            likeView.setLiked();
        ((TextView) findViewById(R.id.count_article_like)).setTextColor(getResources().getColor(R.color.iOS7_f0__district));
        commentInputViewController.setPostButtonCallback(new CommentInputViewV2Controller.PostButtonCallback() {
            @Override
            public void onBack() {
                // The sound and the one-second passphrase overlay play only for status 3.
                if (article.getStatus() == 3) {
                    //播放声音
                    if (mMediaPlayer != null)
                        mMediaPlayer.release();
                    mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.piu);
                    mMediaPlayer.start();
                    //界面提示
                    grabCustomView(article.getCmtWords());
                }
            }
        });
        // Reply buttons inside the list are hidden in this mode.
        forumPostController.setReplyButtonShow(false);
        findViewById(R.id.post_comment_grab).setVisibility(View.VISIBLE);
        // Per-user, per-article join flag; it is written false once the user reaches three wins.
        boolean isJoinGrab = zhiyueApplication.getUserSettings().getJoinGrab(zhiyueModel.getUserId(), article.getId());
        if (!isJoinGrab) {
            findViewById(R.id.post_comment_grab).setBackgroundResource(R.drawable.bg_btn_grab_grey);
            findViewById(R.id.post_comment_grab).setClickable(false);
            ((TextView) findViewById(R.id.post_comment_grab)).setText("三次中奖机会已用完,去看看别的抢楼");
            ((TextView) findViewById(R.id.post_comment_grab)).setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.sp2px(getActivity(), 14));
            ((ImageView) findViewById(R.id.btn__to_share)).setImageResource(R.drawable.icon_share_article);
            likeView = new LikeView(findViewById(R.id.lay_like_view), btnLike, (TextView) findViewById(R.id.count_article_like), R.drawable.ico_zan_article_up, R.drawable.ico_zan_article_down, false);
            likeView.setLikeCount(article.getStat().getAgrees(), MAX_COUNT_COMMENT);
            if (article.getUserStat().isAgreed())
                likeView.setLiked();
            ((TextView) findViewById(R.id.count_article_like)).setTextColor(getResources().getColor(R.color.iOS7_d__district));
        }
        // The relabel comes after the join check, so for status 2 it replaces the used-up message
        // text as well.
        if (article.getStatus() == 2) {
            ((Button) findViewById(R.id.post_comment_grab)).setText("即将开始");
        }
        if (article.getStatus() == 4) {
            if (isJoinGrab) {
                findViewById(R.id.post_comment_grab).setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.btn__to_share)).setImageResource(R.drawable.icon_share_article);
                likeView = new LikeView(findViewById(R.id.lay_like_view), btnLike, (TextView) findViewById(R.id.count_article_like), R.drawable.ico_zan_article_up, R.drawable.ico_zan_article_down, false);
                ((TextView) findViewById(R.id.count_article_like)).setTextColor(getResources().getColor(R.color.iOS7_d__district));
            }
        }
        findViewById(R.id.false_comment_keyboard).setVisibility(View.VISIBLE);
    }

    private void setGrabRules(View layGrab, Article article) {
        // Shows the rule section: start and end times, the in-progress block only for status 3,
        // the bracketed passphrase or no passphrase row, and the prize-rule grid. A rule with a
        // null or empty detail list returns early, which also skips the winner step at the end.
        layGrab.setVisibility(View.VISIBLE);
        setGrabTime(article.getStartTime(), (TextView) layGrab.findViewById(R.id.date_grab_start));
        setGrabTime(article.getEndTime(), (TextView) layGrab.findViewById(R.id.date_grab_end));
        if (article.getStatus() == 3) {
            articleViewItem.findViewById(R.id.grab_doing_layout).setVisibility(View.VISIBLE);
        } else {
            articleViewItem.findViewById(R.id.grab_doing_layout).setVisibility(View.GONE);
        }
        // Marks the input as a grab input. Example: passphrase abc is shown as [abc], while [abc]
        // stays as it is.
        if (StringUtils.isNotBlank(article.getCmtWords())) {
            commentInputViewController.setIsGrab(true);
            String cmtWords = article.getCmtWords();
            if (!cmtWords.startsWith("[") || !cmtWords.endsWith("]"))
                cmtWords = "[" + cmtWords + "]";
            ((TextView) layGrab.findViewById(R.id.grab_command_article)).setText(cmtWords);
        } else {
            layGrab.findViewById(R.id.lay_grab_cmt).setVisibility(View.GONE);
        }

        if (article.getRule() != null) {
            if (article.getRule().getDetail() == null || article.getRule().getDetail().size() == 0)
                return;

            GridViewForEmbed gvfeFAI = (GridViewForEmbed) layGrab.findViewById(R.id.gvfe_fai);
            gvfeFAI.setVisibility(View.VISIBLE);
            // Built from the first article's rule; later calls reuse that adapter.
            if (resultAdapter == null)
                resultAdapter = new ResultAdapter(article.getRule());
            gvfeFAI.setAdapter(resultAdapter);
        }
        if (article.getWinners() != null && article.getWinners().size() > 0)
            setGrabResult(article.getWinners());
    }

    /**
     * Formats epoch milliseconds in the device's default time zone; 0 in a UTC zone gives
     * 1970-01-01 00:00:00.
     */
    private void setGrabTime(long time, TextView view) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        view.setText(sdf.format(time));
    }

    /**
     * Makes the result grid visible; setWinners fills it.
     */
    private void setGrabResult(List<UserInfo> data) {
        articleViewItem.findViewById(R.id.grid_grab_result).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Starts a tick every second. The first call clears cancel, creates the handler and runnable
     * if missing and posts the first tick a second later; each tick redraws the countdown and
     * posts the next. Calls while it runs do nothing, and the runnable keeps the remainSeconds of
     * the call that created it.
     */
    private void startTimeChange(final long remainSeconds) {
        if (cancel) {
            cancel = false;

            if (handler == null) {
                handler = new Handler();
            }
            if (runnable == null) {
                runnable = new Runnable() {

                    @Override
                    public void run() {
                        if (!cancel) {
                            initGrabStatus(remainSeconds);
                            onEachSecond();
                        }
                    }
                };
            }
            onEachSecond();
        }
    }

    /**
     * The flag stops a tick that is already running from rescheduling, and removeCallbacks drops a
     * pending one. Nulling both lets a later startTimeChange build fresh ones.
     */
    private void stopTimeChange() {
        cancel = true;
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
            handler = null;
            runnable = null;
        }
    }

    /**
     * Seconds per hour and per minute, used to split the countdown.
     */
    static final long HourToSecond = 3600;
    static final long MiniteToSecond = 60;
    static final long DayToSecond = 24 * HourToSecond;

    /**
     * A no-op once stopTimeChange has cleared the handler and runnable.
     */
    private void onEachSecond() {
        if (handler != null && runnable != null) {
            handler.postDelayed(runnable, 1000);
        }
    }

    /**
     * Shows the hours, minutes and seconds left until grabStartTime, each padded to two digits.
     * Example: 3725 seconds gives 01, 02, 05. Hours are not wrapped into days, so 100 hours shows
     * 100. Division truncates toward zero, so up to 999 ms past the target still shows 00:00:00;
     * only a full second past hides the bar.
     */
    private void initGrabStatus(long remainSeconds) {
        RelativeLayout timeLayout = (RelativeLayout) findViewById(R.id.lay_grab_waiting_time);
        TextView remindHour = (TextView) timeLayout.findViewById(R.id.hour);
        TextView remindMin = (TextView) timeLayout.findViewById(R.id.min);
        TextView remindSec = (TextView) timeLayout.findViewById(R.id.sec);

        long nowTime = System.currentTimeMillis();
        long waitStartTimeSecond = (grabStartTime - nowTime) / 1000;
        if (waitStartTimeSecond < 0) {
            timeLayout.setVisibility(View.GONE);
            return;
        } else {
            long hour = (waitStartTimeSecond / HourToSecond);
            long minite = ((waitStartTimeSecond % HourToSecond) / MiniteToSecond);
            long second = (waitStartTimeSecond % MiniteToSecond);
            timeLayout.setVisibility(View.VISIBLE);
            remindHour.setText(hour < 10 ? ("0" + Long.toString(hour)) : (Long.toString(hour)));
            remindMin.setText(minite < 10 ? ("0" + Long.toString(minite)) : (Long.toString(minite)));
            remindSec.setText(second < 10 ? ("0" + Long.toString(second)) : (Long.toString(second)));
        }
    }

    /**
     * Shows the result block and binds the grid to articleGrabAdapter with the new list; the
     * adapter is set on the grid again on each call.
     */
    public void setWinners(List<GrabWinnerMeta> data) {
        GridViewForEmbed grid = (GridViewForEmbed) articleViewItem.findViewById(R.id.grid_grab_result);
        articleViewItem.findViewById(R.id.lay_grab_result).setVisibility(View.VISIBLE);
        if (articleGrabAdapter != null)
            articleGrabAdapter.setList(data);
        grid.setAdapter(articleGrabAdapter);
    }

    /**
     * Shows one of the two header sort buttons from isReverse and wires both. For category-7
     * articles in status 3 both are hidden, the list is forced to order 0 and moreActions is
     * marked reversed; every category-7 article then reloads the list. A click stores the choice
     * in the reverse manager and reloads with selection 2.
     */
    private void initOwner() {
        final View reverse = findViewById(R.id.header_btn_owner);
        final View reverseCancel = findViewById(R.id.header_btn_owner_seletcted);
        if (isReverse) {
            reverse.setVisibility(View.GONE);
            reverseCancel.setVisibility(View.VISIBLE);
        } else {
            reverse.setVisibility(View.VISIBLE);
            reverseCancel.setVisibility(View.GONE);
        }
        if (article.getCat() == 7) {
            if (article.getStatus() == 3) {
                reverse.setVisibility(View.GONE);
                reverseCancel.setVisibility(View.GONE);
                moreActions.resetReverse(true);
                forumPostController.setSort(0);
            }
            forumPostController.reload();
        }
        reverse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                isReverse = true;
                moreActions.resetReverse(isReverse);
                moreActions.reload(isOwner, isReverse, 2);
                zhiyueModel.getMyArticleReverseManager().setArticleReverse(getArticle().getId());
                // Flipping instead of setting means a toggle there and back leaves nothing for
                // onDestroy to save.
                if (isReverseChanged)
                    isReverseChanged = false;
                else
                    isReverseChanged = true;
                reverse.setVisibility(View.GONE);
                reverseCancel.setVisibility(View.VISIBLE);
            }

        });

        reverseCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isReverse = false;
                moreActions.resetReverse(isReverse);
                moreActions.reload(isOwner, isReverse, 2);
                zhiyueModel.getMyArticleReverseManager().resetArticleReverse(getArticle().getId());
                if (isReverseChanged)
                    isReverseChanged = false;
                else
                    isReverseChanged = true;
                reverse.setVisibility(View.VISIBLE);
                reverseCancel.setVisibility(View.GONE);
            }
        });
    }


    private void setFootCommentView() {
        // Resets the footer to the placeholder. Category-7 articles with a passphrase enter
        // passphrase mode; status 2 of a category-7 article disables the placeholder, otherwise
        // the saved draft is loaded into it and a tap opens the real input. The real input and
        // share button are wired in every case.
        findViewById(R.id.false_comment_keyboard).setVisibility(View.VISIBLE);
        if (article.getCat() == 7 && StringUtils.isNotBlank(article.getCmtWords())) {
            setGrabCommend(article.getCmtWords());
        } else {
            findViewById(R.id.lay_grab_password).setVisibility(View.GONE);
        }
        if (article.getCat() == 7 && article.getStatus() == 2) {
            findViewById(R.id.false_text).setEnabled(false);
        } else {
            commentInputViewController.setDBCommentShowCallback(new CommentInputViewV2.DBCommentShowCallback() {
                @Override
                public void showComment(String content) {
                    ((TextView) findViewById(R.id.false_text)).setText(content);
                }
            });
            // Loads the stored draft for the current reply target; the callback above writes it
            // into the placeholder.
            commentInputViewController.findDBCommentContent();
            findViewById(R.id.false_text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the user no longer joins the grab, the tap only greys the button and the
                    // input stays closed. Otherwise any reply target is dropped, the draft key
                    // goes back to "0" and the default target is started.
                    boolean isJoinGrab = zhiyueApplication.getUserSettings().getJoinGrab(zhiyueModel.getUserId(), article.getId());
                    if (!isJoinGrab) {
                        findViewById(R.id.post_comment_grab).setBackgroundResource(R.drawable.bg_btn_grab_grey);
                        ((TextView) findViewById(R.id.post_comment_grab)).setText("三次中奖机会已用完,去看看别的抢楼");
                        ((TextView) findViewById(R.id.post_comment_grab)).setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.sp2px(getActivity(), 14));
                    } else {
                        findViewById(R.id.false_comment_keyboard).setVisibility(View.GONE);
                        if (!commentInputViewController.isDefaultReplayMeta())
                            commentInputViewController.clearReplyComment();
                        commentInputViewController.setDBCommentId("0");
                        dbCommentId = "0";
                        commentInputViewController.beginReplyMeta(commentInputViewController.getDefaultReplayMeta());
                        if (article.getCat() == 7 && StringUtils.isNotBlank(article.getCmtWords())) {
                            if (article.getStatus() == 3 || article.getStatus() == 2) {
                                setGrabCommend(article.getCmtWords());
                            } else {
                                findViewById(R.id.lay_grab_password).setVisibility(View.GONE);
                            }
                        } else {
                            findViewById(R.id.lay_grab_password).setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
        findViewById(R.id.text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the real input shows the passphrase bar again for statuses 2 and 3 of a
                // category-7 article with a passphrase.
                if (article.getCat() == 7 && StringUtils.isNotBlank(article.getCmtWords())) {
                    if (article.getStatus() == 3 || article.getStatus() == 2) {
                        setGrabCommend(article.getCmtWords());
                    } else {
                        findViewById(R.id.lay_grab_password).setVisibility(View.GONE);
                    }
                } else {
                    findViewById(R.id.lay_grab_password).setVisibility(View.GONE);
                }
            }
        });

        findViewById(R.id.btn__to_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClick(v);
            }
        });
    }

    /**
     * Owner filter flag; the owner buttons of the dialog and its restore path set it.
     */
    public void resetOwner(boolean isOwner) {
        this.isOwner = isOwner;
    }

    /**
     * Passes the article, the application's auto-share setting and the listener to StarController;
     * the listener reports success or failure back to the dialog.
     */
    public void starArticle(final StarController.OnStarListener starListener) {

        StarController starController = new StarController(getActivity(), zhiyueModel);

        boolean isAutoShare = zhiyueApplication.autoShare();

        starController.star(article, isAutoShare, starListener);
    }

    /**
     * Shows the count through the format of a string resource; 0 or less hides the label. The
     * number is passed as a string, so the format's placeholder must accept one.
     */
    private void setCommentCount(int commentCount) {
        String strCommentCount = "" + commentCount;
        if (commentCount > 0) {
            ((TextView) findViewById(R.id.text_count_comment)).setText(String.format(getString(R.string.text_count_comment), strCommentCount));
            findViewById(R.id.text_count_comment).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.text_count_comment).setVisibility(View.GONE);
        }
    }

    /**
     * Stops the countdown and recycles images in the root layout and in the article item. The sort
     * choice is written out in a background task only if it changed during this visit.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimeChange();
        ImageWorker.recycleImageViewChilds(findViewById(R.id.article_root));
        ImageWorker.recycleImageViewChilds(articleViewItem);
        if (isReverseChanged) {
            new GenericAsyncTask<Boolean>() {
                @Override
                protected void query(Result result) throws Exception {
                    zhiyueModel.getMyArticleReverseManager().saveMyArticleReverse();
                }
            }.execute();
        }
    }

    /**
     * Keeps the flags the more-actions dialog is built from: owner filter, sort, star, delete and
     * block permissions, trade state and target article. The activity updates them through
     * resetReverse, resetInfo and resetCanDel. Each show() inflates a new dialog, and initView
     * sets button visibility from the current flags.
     */
    class MoreActions {
        private static final String BUNDLE_IS_OWNER = "bundle_is_owner";
        private static final String BUNDLE_IS_REVERSE = "bundle_is_reverse";
        View owner;
        View ownerCancel;
        View star;
        View starCancel;
        View delete;
        View inform;
        View block;
        View open;
        View close;
        LinearLayout laySecond;
        View replaceMent1;
        View replaceMent2;
        View replaceMent3;
        View managerSystem;
        View managerAction;
        View managerMove;
        View managerDelete;
        /**
         * Holds the creator's user id, or null with no creator; used as the owner filter and as
         * the id to block.
         */
        String ownerName;
        boolean isLike;
        boolean isOwner;
        public boolean isReverse;
        User user;
        boolean canDelete;
        boolean canBlockOrInform;
        SellStateType sellState;
        Article article;
        boolean isStar;

        MoreActions(String ownerName, boolean isLike, boolean isReverse, boolean canDelete, boolean canBlockOrInform, SellStateType sellState, Article article, User user) {
            super();
            this.ownerName = ownerName;
            this.isLike = isLike;
            this.isOwner = false;
            this.isReverse = isReverse;
            this.user = user;
            this.canDelete = canDelete;
            this.canBlockOrInform = canBlockOrInform;
            this.sellState = sellState;
            this.article = article;
            // Star state comes from the user stat of the article passed in, false without one, and
            // is not updated when resetInfo swaps the article.
            this.isStar = article.getUserStat() != null && article.getUserStat().isStarred();
        }

        /**
         * Saves the owner filter and sort; onRestoreInstanceState reads them back and reloads the
         * list.
         */
        public void onSaveInstanceState(Bundle outState) {
            try {
                outState.putBoolean(BUNDLE_IS_OWNER, isOwner);
                outState.putBoolean(BUNDLE_IS_REVERSE, isReverse);
            } catch (Exception e) {

            }
        }

        public void onRestoreInstanceState(Bundle savedInstanceState) {
            if (savedInstanceState != null)
                try {
                    isOwner = savedInstanceState.getBoolean(BUNDLE_IS_OWNER, false);
                    isReverse = savedInstanceState.getBoolean(BUNDLE_IS_REVERSE, false);
                    resetOwner(isOwner);
                    reload(isOwner, isReverse, 0);
                } catch (Exception e) {

                }
        }

        public void resetReverse(boolean isReverse) {
            this.isReverse = isReverse;
        }

        /**
         * Filters the list to ownerName when isOwner is set and orders it 0 when reversed, 1
         * otherwise. selection is passed through: 0 from the owner buttons and restore, 2 from the
         * sort buttons.
         */
        public void reload(boolean isOwner, boolean isReverse, int selection) {
            forumPostController.reload(isOwner ? ownerName : null, isReverse ? 0 : 1, 1, selection);
        }

        public void resetInfo(String ownerName, Article article) {
            this.ownerName = ownerName;
            this.article = article;
        }

        /**
         * Only ever called with true, after the reloaded article shows the user may delete.
         */
        public void resetCanDel(boolean canDel) {
            this.canDelete = canDel;
        }

        /**
         * Builds a dialog that fills the display. A tap on the background closes it, so
         * outside-touch cancelling is turned off; images in the tree are recycled on dismiss. Both
         * the root's minimum size and the window size are set to the display size.
         */
        public void show() {
            final Dialog dialog = new Dialog(getActivity(), R.style.common_dialog);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            final View moreRoot = inflater.inflate(R.layout.article_more_action, null);
            moreRoot.findViewById(R.id.lay_more_action).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface d) {
                    ImageWorker.recycleImageViewChilds(moreRoot);
                }
            });


            Window dialogWindow = dialog.getWindow();
            WindowManager m = getActivity().getWindowManager();
            Display d = m.getDefaultDisplay();


            moreRoot.findViewById(R.id.lay_more_action).setMinimumHeight(d.getHeight());
            moreRoot.findViewById(R.id.lay_more_action).setMinimumWidth(d.getWidth());

            initView(dialog, moreRoot);
            dialog.setContentView(moreRoot);
            dialog.setCanceledOnTouchOutside(false);


            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            p.width = d.getWidth();
            p.height = d.getHeight();
            dialogWindow.setAttributes(p);
            dialog.show();

        }

        /**
         * Finds the buttons, wires each to its action followed by a dismiss, and sets visibility
         * from the current flags. It then counts the visible buttons per row to decide how many
         * filler cells pad the second row.
         */
        private void initView(final Dialog dialog, final View moreRoot) {
            owner = moreRoot.findViewById(R.id.lay_owner);
            ownerCancel = moreRoot.findViewById(R.id.lay_owner_cancel);
            star = moreRoot.findViewById(R.id.lay_star);
            starCancel = moreRoot.findViewById(R.id.lay_star_cancel);
            delete = moreRoot.findViewById(R.id.lay_delete);
            replaceMent1 = moreRoot.findViewById(R.id.lay_replacement_1);
            replaceMent2 = moreRoot.findViewById(R.id.lay_replacement_2);
            replaceMent3 = moreRoot.findViewById(R.id.lay_replacement_3);
            block = moreRoot.findViewById(R.id.lay_block);
            inform = moreRoot.findViewById(R.id.lay_inform);
            open = moreRoot.findViewById(R.id.lay_open);
            close = moreRoot.findViewById(R.id.lay_close);
            laySecond = ((LinearLayout) moreRoot.findViewById(R.id.lay_article_more));
            UserMeAdminUrls urls;
            // The manager section appears only when the user's admin URLs include an
            // article-management URL; the move, block and management buttons open that URL family
            // in the score-mall browser.
            if ((urls = zhiyueModel.getUser().getAdminUrls()) != null && urls.getArticleMC() != null) {
                moreRoot.findViewById(R.id.ll_ama_container).setVisibility(View.VISIBLE);
                managerDelete = moreRoot.findViewById(R.id.lay_open_delete_manager);
                managerMove = moreRoot.findViewById(R.id.lay_move);
                managerSystem = moreRoot.findViewById(R.id.lay_replacement_black);
                managerAction = moreRoot.findViewById(R.id.lay_replacement_manager);
                // Example: item id 42 gives ?itemIds=42. Move and blocking append &flag=0, while
                // the management page takes only the base URL and this parameter.
                final String itemIdsParam = "?itemIds=" + article.getItemId();
                managerDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete(dialog);
                    }
                });
                managerMove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = urls.getMove() + itemIdsParam + "&flag=0";
                        ScoreMallBrowserFactory.start(ArticleForumNewActivity.this, getString(R.string.move_block), url, false);
                        dialog.dismiss();
                    }
                });
                managerSystem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = urls.getBlocking() + itemIdsParam + "&flag=0";
                        ScoreMallBrowserFactory.start(ArticleForumNewActivity.this, getString(R.string.forum_system_black), url, false);
                        dialog.dismiss();
                    }
                });
                managerAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = urls.getArticleMC() + itemIdsParam;
                        ScoreMallBrowserFactory.start(ArticleForumNewActivity.this, getString(R.string.forum_manager_action), url, false);
                        dialog.dismiss();
                    }
                });
            } else {
                moreRoot.findViewById(R.id.ll_ama_container).setVisibility(View.GONE);
            }

            owner.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Turns on the owner filter in both the dialog and the activity, then reloads
                    // from selection 0.
                    isOwner = true;
                    resetOwner(isOwner);
                    reload(isOwner, isReverse, 0);
                    owner.setVisibility(View.GONE);
                    ownerCancel.setVisibility(View.VISIBLE);
                    dialog.dismiss();
                }
            });
            ownerCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    isOwner = false;
                    resetOwner(isOwner);
                    reload(isOwner, isReverse, 0);
                    owner.setVisibility(View.VISIBLE);
                    ownerCancel.setVisibility(View.GONE);
                    dialog.dismiss();
                }
            });

            star.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isStar is set at once, and the next dialog opens from it; success and fail
                    // only change the buttons of this dialog instance.
                    isStar = true;
                    starArticle(new StarController.OnStarListener() {
                        @Override
                        public void success() {
                            star.setVisibility(View.GONE);
                            starCancel.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void fail() {
                            star.setVisibility(View.VISIBLE);
                            starCancel.setVisibility(View.GONE);
                        }
                    });
                    dialog.dismiss();
                }
            });

            starCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isStar = false;
                    starArticle(new StarController.OnStarListener() {
                        @Override
                        public void success() {
                            star.setVisibility(View.VISIBLE);
                            starCancel.setVisibility(View.GONE);
                        }

                        @Override
                        public void fail() {
                            star.setVisibility(View.GONE);
                            starCancel.setVisibility(View.VISIBLE);
                        }
                    });
                    dialog.dismiss();
                }
            });

            delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    delete(dialog);
                }
            });

            block.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AuthBlockList authBlockList = new AuthBlockList(zhiyueModel);
                    // Blocks by ownerName, which holds the creator's user id. An exception, a
                    // missing message or a non-zero code count as failure.
                    authBlockList.blockAuth(ownerName, new AuthBlockList.CommitCallback() {
                        @Override
                        public void handle(AuthBlockList.CommitResult result) {
                            if (result.e != null || result.message == null || result.message.getCode() != 0) {
                                Notice.notice(getActivity(), "屏蔽失败。请稍后重试。");
                            } else {
                                Notice.notice(getActivity(), "屏蔽成功。你不会再看到该作者的帖子。");
                            }
                        }
                    });
                    dialog.dismiss();
                }
            });

            inform.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the inform screen for the article's item id with the fixed type 3.
                    InformActivity.start(getActivity(), getArticle().getItemId(), 3);
                    dialog.dismiss();
                }
            });

            open.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Sent with false, and treated as success only when the server reports the
                    // trade open. Success hides the sold-out mark, copies the closed value onto
                    // the dialog's article, sets sellStateChanged so finish returns 2, and
                    // rebuilds the page from the returned object; an error in the rebuild is
                    // dropped.
                    new TradeForum(zhiyueModel).tradeArticle(getArticle(), false, new GenericAsyncTask.Callback<ArticleBvo>() {

                        @Override
                        public void onBegin() {
                            findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void handle(Exception e, ArticleBvo article, int count) {
                            findViewById(R.id.progress_bar).setVisibility(View.GONE);
                            if (e != null)
                                Notice.noticeException(getActivity(), e);
                            else if (article == null || article.isTradeClosed())
                                notice(R.string.error_unknown);
                            // A failed result ends here, and so does an article the server still
                            // reports closed.
                            if (article == null || article.isTradeClosed())
                                return;
                            open.setVisibility(View.GONE);
                            close.setVisibility(View.VISIBLE);
                            articleViewItem.findViewById(R.id.text_sell_out).setVisibility(View.GONE);

                            MoreActions.this.article.setClosed(article.getClosed());
                            notice(R.string.forum_trade_opened);
                            sellStateChanged = true;
                            sellState = SellStateType.OPENED;
                            try {
                                Article newArticle = ArticleBuilder.make(article, null, zhiyueApplication.getHtmlParserImpl(), zhiyueModel.getMaxArticleImageWidth());
                                curAtom.setArticle(newArticle);
                                articleView.setData(newArticle, newArticle.getContent());
                            } catch (Exception e1) {
                            }
                        }
                    });
                    dialog.dismiss();
                }

            });

            close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Same flow with true; it succeeds only when the server reports the trade
                    // closed, and then shows the sold-out mark.
                    new TradeForum(zhiyueModel).tradeArticle(getArticle(), true, new GenericAsyncTask.Callback<ArticleBvo>() {

                        @Override
                        public void onBegin() {
                            findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void handle(Exception e, ArticleBvo article, int count) {
                            findViewById(R.id.progress_bar).setVisibility(View.GONE);
                            if (e != null)
                                Notice.noticeException(getActivity(), e);
                            else if (article == null || !article.isTradeClosed())
                                notice(R.string.error_unknown);
                            // The state is switched to closed only when the server reports it closed.
                            if (article == null || !article.isTradeClosed())
                                return;
                            close.setVisibility(View.GONE);
                            open.setVisibility(View.VISIBLE);
                            articleViewItem.findViewById(R.id.text_sell_out).setVisibility(View.VISIBLE);
                            MoreActions.this.article.setClosed(article.getClosed());
                            notice(R.string.forum_trade_closed);
                            sellStateChanged = true;
                            sellState = SellStateType.CLOSED;
                            try {
                                Article newArticle = ArticleBuilder.make(article, null, zhiyueApplication.getHtmlParserImpl(), zhiyueModel.getMaxArticleImageWidth());
                                curAtom.setArticle(newArticle);
                                articleView.setData(newArticle, newArticle.getContent());
                            } catch (Exception e1) {
                            }
                        }
                    });
                    dialog.dismiss();
                }

            });

            // line1 counts delete, owner (always 1) and block plus inform (2); line2 counts trade
            // (0 or 1) and star (always 1). The difference sets how many filler cells pad the
            // second row: 3 gives three, 0 none. Example: the creator of a normal post has delete
            // and owner, so line1 is 2 and line2 is 1, giving one filler. A difference of -1
            // matches no branch and leaves the fillers as inflated.
            int line1BtnCount = 0;
            int line2BtnCount = 0;
            if (canDelete) {
                delete.setVisibility(View.VISIBLE);
                line1BtnCount++;
            } else
                delete.setVisibility(View.GONE);

            if (isOwner) {
                owner.setVisibility(View.GONE);
                ownerCancel.setVisibility(View.VISIBLE);
                line1BtnCount++;
            } else {
                owner.setVisibility(View.VISIBLE);
                ownerCancel.setVisibility(View.GONE);
                line1BtnCount++;
            }

            if (canBlockOrInform) {
                block.setVisibility(View.VISIBLE);
                inform.setVisibility(View.VISIBLE);
                line1BtnCount += 2;
            } else {
                block.setVisibility(View.GONE);
                inform.setVisibility(View.GONE);
            }

            switch (sellState) {
                case CAN_NOT_OPERATE:
                    open.setVisibility(View.GONE);
                    close.setVisibility(View.GONE);
                    break;
                case OPENED:
                    open.setVisibility(View.GONE);
                    close.setVisibility(View.VISIBLE);
                    line2BtnCount++;
                    break;
                case CLOSED:
                    open.setVisibility(View.VISIBLE);
                    close.setVisibility(View.GONE);
                    line2BtnCount++;
                    break;
            }

                if (isStar) {
                    star.setVisibility(View.GONE);
                    starCancel.setVisibility(View.VISIBLE);
                    line2BtnCount++;
                } else {
                    star.setVisibility(View.VISIBLE);
                    starCancel.setVisibility(View.GONE);
                    line2BtnCount++;
                }


            if (line1BtnCount - line2BtnCount == 3) {
                replaceMent1.setVisibility(View.VISIBLE);
                replaceMent2.setVisibility(View.VISIBLE);
                replaceMent3.setVisibility(View.VISIBLE);
            } else if (line1BtnCount - line2BtnCount == 2) {
                replaceMent1.setVisibility(View.VISIBLE);
                replaceMent2.setVisibility(View.VISIBLE);
                replaceMent3.setVisibility(View.GONE);
            } else if (line1BtnCount - line2BtnCount == 1) {
                replaceMent1.setVisibility(View.VISIBLE);
                replaceMent2.setVisibility(View.GONE);
                replaceMent3.setVisibility(View.GONE);
            } else if (line1BtnCount - line2BtnCount == 0) {
                replaceMent1.setVisibility(View.GONE);
                replaceMent2.setVisibility(View.GONE);
                replaceMent3.setVisibility(View.GONE);
            } else if (line1BtnCount - line2BtnCount >= 4) {
                laySecond.setVisibility(View.GONE);
            }
        }

        /**
         * Deletes by item id and title through the parent's deleteArticle. On success deleted is
         * set and the activity finishes, so finish returns result 2; an exception or a missing
         * message shows the exception notice, and a non-zero code shows the server message.
         */
        private void delete(final Dialog dialog) {
            deleteArticle(article.getItemId(), article.getTitle(), new ActionTask.ActionCallback() {
                @Override
                public void onBegin() {
                    findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
                }

                @Override
                public void handle(Exception e, ActionMessage message) {
                    findViewById(R.id.progress_bar).setVisibility(View.GONE);
                    if (e != null || message == null) {
                        Notice.noticeException(getActivity(), e);
                    } else if (message.getCode() != 0) {
                        Notice.notice(getActivity(), message.getMessage());
                    } else {
                        deleted = true;
                        Notice.notice(getActivity(), "删除成功");
                        finish();
                    }
                }
            });
            // The dialog closes at once, before the request answers.
            dialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
            case 2:
            case 3:
                onShareBindActivityResult(requestCode, resultCode, data, getArticle());
                break;
            case 11:
            {
                // After a successful login the comment input is bound to the new user. In a pending or running grab post, the grab passphrase footer is shown
                // again.
                if (resultCode == VipLoginActivity.RESULT_LOGIN) {
                    // The input is rebound to the newly logged-in user id so drafts and posts use
                    // it, and the default reply target is started again.
                    commentInputViewController.setSnsBindShow(false);
                    commentInputViewController.setDBUserId(zhiyueModel.getUserId());
                    commentInputViewController.beginReplyMeta(commentInputViewController.getDefaultReplayMeta());
                    if (article.getCat() == 7 && StringUtils.isNotBlank(article.getCmtWords())) {
                        commentInputViewController.setCommentContent(article.getCmtWords());
                        if (article.getStatus() == 2 || article.getStatus() == 3) {
                            // The real input is hidden and the footer rebuilt, which brings the
                            // passphrase input back.
                            findViewById(R.id.comment_keyboard).setVisibility(View.GONE);
                            setFootCommentView();
                        }
                    }
                } else {
                    // Without a login the placeholder comes back.
                    findViewById(R.id.false_comment_keyboard).setVisibility(View.VISIBLE);
                }

            }
            break;

            case 21:

            case 22:
            {
                commentInputViewController.onActivityResult(requestCode, resultCode, data);
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        // Audio players are released on every pause, not only on exit.
        Log.d("ArticleActivityView", "onPause(), cancel all");
        super.onPause();
        if (audioPlayMap != null)
            audioPlayMap.recycle();
    }

    public void onFinishClick(View v) {
        finish();
    }

    /**
     * Opens the article URL in the internal browser; nothing happens without an atom.
     */
    public void onLinkClick(View v) {
        if (curAtom != null)
            InternalBrowserFactory.start(getActivity(), curAtom.getArticleTitle(), curAtom.getArticle().getUrl(), false, true, null, true);
    }

    @Override
    public void finish() {
        Log.d("ArticleActivityView", "finish()");
        if (curAtom == null) {
            super.finish();
            return;
        }
        ViewUtils.hideSoftInputMode(findViewById(R.id.text), getActivity(), true);
        ImageFetcher.recycleImageViewChilds(findViewById(R.id.list));
        if (!deleted && !sellStateChanged) {
            if (commented) {
                Intent data = new Intent();
                data.putExtra("ARTICLE_ID", getArticle().getId());
                setResult(5, data);
            }
        } else
            setResult(2);

        // The unsent comment text is saved as a draft under the current reply target and user, so
        // it comes back the next time the article opens. Without a stat there is no comment input.
        String commentText = ((TextView) findViewById(R.id.text)).getText().toString().trim();
        if (commentInputViewController != null) {
            commentInputViewController.setDBCommentId(dbCommentId);
            commentInputViewController.setDBUserId(zhiyueModel.getUserId());
            // The draft is keyed by user, type, article and reply id, with the current time in
            // milliseconds as a string.
            commentInputViewController.addCommentContent(new DBCommentContent(zhiyueModel.getUserId(), "article", article.getId(), dbCommentId, commentText, System.currentTimeMillis() + ""));
        }

        super.finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        try {
            outState.putString(BUNDLE_COMMENT_STATE, ((EditText) findViewById(R.id.text)).getText().toString());
            outState.putBoolean(BUNDLE_COMMENTED, commented);
            if (commentInputViewController != null && commentInputViewController.getImageInfos() != null && commentInputViewController.getImageInfos().size() > 0) {
                String json = JsonWriter.writeValue(commentInputViewController.getImageInfos());
                outState.putString(BUNDLE_COMMENT_IMAGES, json);
            }
            CommentInputViewController.ReplyMeta replyMeta = commentInputViewController.getReplyMeta();
            // A reply target is saved only when it has a comment id, so a top-level comment
            // restores as the default target.
            if (replyMeta != null && StringUtils.isNotBlank(replyMeta.getCommentId())) {
                outState.putString(BUNDLE_COMMENT_ID, replyMeta.getCommentId());
                outState.putString(BUNDLE_COMMENT_RESEVED_TEXT, replyMeta.getResevedText());
            }

            String commentText = ((TextView) findViewById(R.id.text)).getText().toString().trim();
            commentInputViewController.setDBCommentId(dbCommentId);
            commentInputViewController.setDBUserId(zhiyueModel.getUserId());
            commentInputViewController.addCommentContent(new DBCommentContent(zhiyueModel.getUserId(), "article", article.getId(), dbCommentId, commentText, System.currentTimeMillis() + ""));

            moreActions.onSaveInstanceState(outState);
        } catch (Exception e) {

        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        String commentText = ((TextView) findViewById(R.id.text)).getText().toString().trim();
        commentInputViewController.setDBCommentId(dbCommentId);
        commentInputViewController.setDBUserId(zhiyueModel.getUserId());
        commentInputViewController.addCommentContent(new DBCommentContent(zhiyueModel.getUserId(), "article", article.getId(), dbCommentId, commentText, System.currentTimeMillis() + ""));
    }

    @Override
    protected LikeView getLikeView() {
        return likeView;
    }

    @Override
    protected int getShareImageIndex() {
        return 0;
    }

    /**
     * Trade state for the dialog: CAN_NOT_OPERATE hides both trade buttons, OPENED offers close
     * and CLOSED offers open.
     */
    public enum SellStateType {
        CAN_NOT_OPERATE, OPENED, CLOSED
    }

    /**
     * Emoji input and backspace go straight to the comment input controller.
     */
    @Override
    public void onEmojiconClicked(Emoticon emojicon) {
        commentInputViewController.onEmojiconClicked(emojicon);
    }

    @Override
    public void onEmoticonBackspaceClicked(View v) {
        commentInputViewController.onEmoticonBackspaceClicked(v);
    }

    /**
     * Stickers are turned off for this input, so the sticker click handler below does nothing.
     */
    @Override
    public boolean needSticker() {
        return false;
    }

    @Override
    public void onStickerClicked(Sticker emojicon) {
    }

    /**
     * Shows the text in a custom layout as a long toast centred on the screen.
     */
    public void grabCustomToast(String text) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.article_grab_toast, null);
        TextView textView = ((TextView) layout.findViewById(R.id.text_grab_password));
        textView.setText(text);
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Shows the passphrase overlay for one second, then makes it INVISIBLE, so it keeps its space
     * in the layout.
     */
    public void grabCustomView(String content) {
        final View layout = findViewById(R.id.lay_grab_password_2);
        TextView textView = ((TextView) layout.findViewById(R.id.text_grab_password_2));
        textView.setText(content);
        layout.setVisibility(View.VISIBLE);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                layout.setVisibility(View.INVISIBLE);
            }
        }, 1000);
    }

    /**
     * Grid adapter for the winner list; each cell shows name, avatar and amount.
     */
    public class ArticleGrabAdapter extends BaseAdapter {
        Activity activity;
        List<Map<Integer, Integer>> moneyList;
        Map<Integer, Integer> map;
        List<GrabWinnerMeta> list;
        int pos;
        int winnerMoney;


        public ArticleGrabAdapter(Activity activity) {
            this.activity = activity;
        }

        /**
         * Replaces the list and clears the amount maps before redrawing; the list reference is
         * kept as given.
         */
        public void setList(List<GrabWinnerMeta> list) {
            this.list = list;
            moneyList = new ArrayList<Map<Integer, Integer>>();
            map = new HashMap<Integer, Integer>();
            notifyDataSetChanged();
        }

        private int calculateMax() {
            int max = 0;
            if (map != null && map.size() > 0) {
                Collection<Integer> c = map.values();
                Object[] obj = c.toArray();
                Arrays.sort(obj);
                max = (int) obj[obj.length - 1];
            }
            return max;
        }

        private void setMap() {
            for (int i = 0; i < list.size(); i++) {
                GrabWinnerMeta meta = list.get(i);
                map.put(i, meta.getAmount());
            }
            winnerMoney = calculateMax();
            if (winnerMoney != 0) {
                Set<Map.Entry<Integer, Integer>> set = map.entrySet();
                List<Integer> ids = new ArrayList<Integer>();

                for (Map.Entry<Integer, Integer> entry : set) {
                    if (entry.getValue().intValue() == winnerMoney)
                        ids.add(entry.getKey());
                }
                if (ids != null && ids.size() > 0) {
                    pos = ids.get(ids.size() - 1);
                }
            }
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return list != null && list.size() > 0 ? list.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = createView();
            }
            GrabWinnerMeta meta = list.get(i);
            TextView name = (TextView) convertView.findViewById(R.id.grab_reward_name);
            ImageView avatar = (ImageView) convertView.findViewById(R.id.grab_reward_avatar);
            TextView money = (TextView) convertView.findViewById(R.id.grab_reward_price);
            if (meta != null) {
                name.setText(meta.getName());
                // The amount is divided by 100 and followed by a unit: 1250 shows 12.5.
                Double m = Double.valueOf("" + meta.getAmount());
                money.setText((m / 100) + "元");
                // A blank avatar falls back to the bundled default avatar.
                if (StringUtils.isNotBlank(meta.getAvatar())) {
                    ImageLoaderZhiyue.getInstance().displayImagePortrait60to60(meta.getAvatar(), avatar, ImageLoaderZhiyue.getUserAvatarImageOptions());
                } else {
                    ImageLoaderZhiyue.getInstance().displayImagePortrait60to60("drawable://" + R.drawable.default_avatar, avatar, ImageLoaderZhiyue.getUserAvatarImageOptions());
                }

            }
            return convertView;
        }

        private View createView() {
            View view = View.inflate(activity, R.layout.article_grab_result_item, null);
            return view;
        }
    }

    /**
     * Pages the prize rules 24 at a time. Fewer than 24 all show; otherwise the first 24 show and
     * the last cell becomes an arrow while entries remain. Tapping it adds 24 more when at least
     * 24 remain, or shows the rest. Example: 60 rules show 24 with the arrow at index 23, then 48
     * with the arrow at 47, then all 60.
     */
    class ResultAdapter extends BaseAdapter implements View.OnClickListener {

        private int total = 0;
        private int size = 0;
        private int arrowPos = 0;
        private int remaing = 0;
        private List<ArticleGrabRuleItem> list;
        private ArticleGrabRule rule;
        private boolean flag;

        /**
         * Exactly 24 rules take the else branch with nothing remaining, so all 24 show without an
         * arrow.
         */
        public ResultAdapter(ArticleGrabRule rule) {
            super();
            this.rule = rule;
            total = rule.getDetail().size();
            if (total < 24) {
                list = rule.getDetail();
                remaing = 0;
                arrowPos = 0;
            } else {
                list = rule.getDetail().subList(0, 24);
                arrowPos = list.size();
                remaing = total - list.size();
            }
            size = list.size();
        }

        public void setData(List<ArticleGrabRuleItem> list) {
            this.list = list;
            this.size = list.size();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The arrow takes the place of the item at arrowPos - 1; that item appears once the
            // next page loads.
            if (remaing != 0 && position == arrowPos - 1) {//arrow
                convertView = View.inflate(ArticleForumNewActivity.this, R.layout.item_gridview_arttcle_result_iv, null);
                convertView.setOnClickListener(this);
                return convertView;
            }
            final ResultHoldView holdView;
            // The arrow cell carries no holder tag, so it is never reused as a normal cell.
            if (convertView == null || !(convertView.getTag() instanceof ResultHoldView)) {
                holdView = new ResultHoldView();
                convertView = View.inflate(ArticleForumNewActivity.this, R.layout.item_gridview_arttcle_result, null);
                holdView.floor = (TextView) convertView.findViewById(R.id.tv_igar_floor);
                holdView.money = (TextView) convertView.findViewById(R.id.tv_igar_money);

                // The closing background goes on every eighth cell, the last cell and the last
                // cell before an arrow; it is chosen only when the view is first created.
                if (position % 8 == 7 || position == getCount() - 1 || (getCount() == arrowPos && position == arrowPos - 1))
                    convertView.setBackgroundResource(R.drawable.layer_gridview_close);
                else
                    convertView.setBackgroundResource(R.drawable.layer_gridview);
                convertView.setTag(holdView);
            } else {
                holdView = (ResultHoldView) convertView.getTag();
            }
            ArticleGrabRuleItem item = list.get(position);
            holdView.floor.setText(item.getFloor() + "楼");
            // The amount is a string; parseDouble throws on a value that is not a number.
            Double d = Double.parseDouble(item.getAmount()) / 100;
            holdView.money.setText(d + "元");
            return convertView;
        }

        @Override
        public void onClick(View view) {
            // Grows the page, then refreshes through the field, which holds this adapter once
            // setGrabRules has set it.
            load();
            ArticleForumNewActivity.this.resultAdapter.notifyDataSetChanged();
        }

        /**
         * remaing / 24 > 0 means at least 24 remain: 36 becomes 12 and 24 more rules show. 12
         * falls to the else branch, which shows every rule and removes the arrow.
         */
        private void load() {
            if (remaing / 24 > 0) {
                remaing = remaing - 24;
                arrowPos = arrowPos + 24;
                list = rule.getDetail().subList(0, arrowPos);
            } else {
                remaing = 0;
                arrowPos = 0;
                setData(rule.getDetail());
            }
        }
    }

    /**
     * Holder tag for normal rule cells; only floor and money are set.
     */
    class ResultHoldView {
        TextView floor;
        TextView money;
        ImageView iv_more;
        TextView tv_more;
    }
}
