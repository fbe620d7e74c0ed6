/*
 * Shows an article's comments as a paged list, with rows bound by bind() and pages fetched by
 * listComments, 20 at a time. load(0) restarts and replaces the list; loadMore asks for the page
 * after the one the server last reported. The same comments list goes to the list controller
 * through setData after every change: a page, a new comment or a deletion. Tapping a row opens
 * ForumPostItemMoreDialog, and a deletion there removes the row here and then tells onDeleted.
 */
package com.dormevio.zhiyue.android.view.activity.article.forum;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvos;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.conf.ImageLoaderZhiyue;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.utils.DateUtils;
import com.dormevio.zhiyue.android.utils.DensityUtil;
import com.dormevio.zhiyue.android.utils.Notice;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.audio.AudioPlayMap;
import com.dormevio.zhiyue.android.view.activity.article.commentview.CommentInputViewV2Controller;
import com.dormevio.zhiyue.android.view.ayncio.GenericAsyncTask;
import com.dormevio.zhiyue.android.view.commen.GenericLoadMoreListController;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.commen.SimpleSetViewCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments under an article, the article itself as the list's header: paged from the server
 * in the sort given (1 oldest first, 0 newest first), all or only one user's; a tap on a comment
 * offers reply and delete.
 */
public class ForumPostController {

    /**
     * Page size sent with every listComments call.
     */
    static final int COUNT = 20;

    final Activity activity;
    final ZhiyueApplication application;
    final ZhiyueModel zhiyueModel;
    final LoadMoreListView listView;
    final String articleId;
    final UserInfo creator;
    final ForumPostItemMoreDialog.OnReplyClickListener onReply;
    final ForumPostItemMoreDialog.OnDeletedCommentCallback onDeleted;
    final String noMoreText;
    final String ownerId;
    final GenericLoadMoreListController<ArticleComment> controller;
    List<ArticleComment> comments = new ArrayList<ArticleComment>();
    /**
     * sort, type and userId are read on each load. setSort takes effect only at the next load.
     */
    int sort;
    int type;
    String userId;
    /**
     * The current page as the server last reported it, not the page that was requested.
     */
    int page;
    /**
     * Applied once after the next shown page, then reset to 0.
     */
    int selection;
    boolean showReply;
    /**
     * Notified after every shown page, so its rows follow the comment list.
     */
    BaseAdapter grabWinnerAdapter;

    /**
     * cmts: the first page as the article brought it; loadComment false waits for resetComment or a
     * reload. userId: whose comments only ("" for all); ownerId: the article's author, marked in
     * the list.
     */
    public ForumPostController(Activity activity, LoadMoreListView listView, View header, CommentInputViewV2Controller inputController,
                               String articleId, UserInfo creator, ForumPostItemMoreDialog.OnReplyClickListener onReply,
                               ForumPostItemMoreDialog.OnDeletedCommentCallback onDeleted, AudioPlayMap audioPlayMap, int sort,
                               int type, String userId, String noMoreText, CommentBvos cmts, boolean loadComment,
                               boolean showReply, String ownerId) {
        this.activity = activity;
        this.application = (ZhiyueApplication) activity.getApplication();
        this.zhiyueModel = application.getZhiyueModel();
        this.listView = listView;
        this.articleId = articleId;
        this.creator = creator;
        this.onReply = onReply;
        this.onDeleted = onDeleted;
        this.sort = sort;
        this.type = type;
        this.userId = userId;
        this.noMoreText = noMoreText;
        this.showReply = showReply;
        this.ownerId = ownerId;
        // The header is added as not selectable, so taps on it give no list item click.
        listView.addHeaderView(header, null, false);
        controller = new GenericLoadMoreListController<ArticleComment>(activity, R.layout.forum_post_item, listView, null,
                new SimpleSetViewCallBack<ArticleComment>() {
                    @Override
                    public void setData(View item, ArticleComment data) {
                        bind(item, data);
                    }
                }, new GenericLoadMoreListController.LoadCallBack() {
                    @Override
                    public void loadNew(boolean force) {
                        // the first page is loaded below, once the list is set up
                    }

                    @Override
                    public void loadMore(List<Object> currentDataList) {
                        // After page 2 is shown this asks for page 3.
                        load(page + 1);
                    }
                });
        // With loadComment false the list stays empty until resetComment, refresh or reload.
        if (loadComment) {
            if (cmts != null) {
                resetComment(cmts);
            } else {
                load(0);
            }
        }
    }

    public void setGrabWinnerAdapter(BaseAdapter grabWinnerAdapter) {
        this.grabWinnerAdapter = grabWinnerAdapter;
    }

    public void setLoading(boolean loading) {
        listView.setRefreshing(loading);
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * Rebinds every row with the same data, so the reply buttons show or hide at once.
     */
    public void setReplyButtonShow(boolean showReply) {
        this.showReply = showReply;
        controller.setData(comments);
    }

    /**
     * Both refresh and reload restart from page 0 with the current user, sort and type.
     */
    public void refresh() {
        load(0);
    }

    public void reload() {
        load(0);
    }

    /**
     * Loads the first page again, only userId's comments (all for null), and shows the list from
     * position selection on.
     */
    public void reload(String userId, int sort, int type, int selection) {
        // The fields are set before load because the background query reads them.
        this.userId = userId;
        this.sort = sort;
        this.type = type;
        this.selection = selection;
        load(0);
    }

    /**
     * The first page, as an article load brought it.
     */
    public void resetComment(CommentBvos cmts) {
        // Drops any earlier pages before adding the given one.
        comments = new ArrayList<ArticleComment>();
        show(cmts);
    }

    /**
     * A comment just posted goes on top.
     */
    public void addNewComment(ArticleComment comment) {
        // Added at index 0 whatever the sort, and the whole list is passed again to redraw.
        comments.add(0, comment);
        controller.setData(comments);
    }

    void load(final int page) {
        controller.reload(false);
        new GenericAsyncTask<CommentBvos>() {
            @Override
            protected void query(Result result) throws Exception {
                // A blank userId, "" or spaces, is sent as null.
                result.result = zhiyueModel.getApi().listComments(articleId, StringUtils.isBlank(userId) ? null : userId, sort, type,
                        page, COUNT);
            }
        }.setCallback(new GenericAsyncTask.Callback<CommentBvos>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception e, CommentBvos result, int count) {
                // On error the loading indicators stop and the shown list stays as it was.
                if (e != null) {
                    setLoading(false);
                    controller.destoryLoading();
                    Notice.noticeException(activity, e);
                    return;
                }
                // Uses the requested page: page 0 replaces the list, and later pages append to it.
                if (page == 0) {
                    comments = new ArrayList<ArticleComment>();
                }
                show(result);
            }
        }).execute();
    }

    void show(CommentBvos cmts) {
        setLoading(false);
        comments.addAll(cmts.getData());
        page = cmts.getPage().getCur_page();
        controller.setData(comments);
        controller.destoryLoading();
        // When the server has more, the footer is reset to load more. Otherwise the footer shows
        // the empty-list text when there are no comments, or noMoreText.
        if (cmts.getPage().hasMore()) {
            controller.resetFooter(true);
        } else {
            controller.setNoData(comments.isEmpty() ? "还没有评论，快来抢沙发" : noMoreText);
        }
        // Only a positive selection scrolls, and it is cleared so later pages do not scroll again.
        if (selection > 0) {
            listView.setSelection(selection);
            selection = 0;
        }
        if (grabWinnerAdapter != null) {
            grabWinnerAdapter.notifyDataSetChanged();
        }
    }

    void bind(View item, final ArticleComment comment) {
        UserInfo user = comment.getUser();
        // A blank avatar falls back to the bundled default avatar drawable.
        ImageLoaderZhiyue.getInstance().displayImagePortrait60to60(StringUtils.isNotBlank(user.getAvatar()) ? user.getAvatar()
                : "drawable://" + R.drawable.default_avatar, (ImageView) item.findViewById(R.id.comment_avatar),
                ImageLoaderZhiyue.getUserAvatarImageOptions());
        ((TextView) item.findViewById(R.id.comment_name)).setText(user.getName());
        // The owner tag shows only when the comment's user id equals ownerId.
        item.findViewById(R.id.comment_owner_tag).setVisibility(StringUtils.equals(user.getUserId(), ownerId) ? View.VISIBLE : View.GONE);
        ((TextView) item.findViewById(R.id.comment_floor)).setText(comment.getFloor() + "楼");
        ((TextView) item.findViewById(R.id.comment_time)).setText(DateUtils.friendDate(comment.getTime()));
        ((TextView) item.findViewById(R.id.comment_text)).setText(StringUtils.isNotBlank(comment.getReplyName())
                ? "回复 " + comment.getReplyName() + "：" + comment.getText() : comment.getText());
        LinearLayout images = (LinearLayout) item.findViewById(R.id.lay_comment_images);
        // Clears the images from the row's earlier binding before adding this comment's images.
        images.removeAllViews();
        if (comment.getImages() != null) {
            int size = DensityUtil.dp2px(activity, 80);
            for (String imageId : comment.getImages()) {
                ImageView image = new ImageView(activity);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.rightMargin = DensityUtil.dp2px(activity, 6);
                images.addView(image, params);
                // Image ids become URLs through the application's article content transform.
                ImageLoaderZhiyue.getInstance().displayImage(application.getArticleContentTransform().getImageUrl(imageId, null), image);
            }
        }
        View reply = item.findViewById(R.id.btn_comment_reply);
        reply.setVisibility(showReply ? View.VISIBLE : View.GONE);
        // The listener is set again on each bind so that it holds this row's comment.
        reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReply.onReply(comment.getId(), comment.getUser().getName());
            }
        });
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String me = zhiyueModel.getUserId();
                // && binds tighter than ||, so a logged-in user can delete as admin, as the
                // comment's author or as the article's creator; the creator check is skipped when
                // creator is null.
                boolean canDelete = !zhiyueModel.isUserAnonymous() && (zhiyueModel.getUser().isAdmin()
                        || StringUtils.equals(me, comment.getUser().getUserId()) || creator != null && StringUtils.equals(me, creator.getUserId()));
                new ForumPostItemMoreDialog(activity, zhiyueModel, comment, canDelete, onReply,
                        new ForumPostItemMoreDialog.OnDeletedCommentCallback() {
                            @Override
                            public void onDeletedComment() {
                                // Removes this comment object from the shown list and redraws
                                // before telling the outer callback.
                                comments.remove(comment);
                                controller.setData(comments);
                                onDeleted.onDeletedComment();
                            }
                        }).show();
            }
        });
    }
}
