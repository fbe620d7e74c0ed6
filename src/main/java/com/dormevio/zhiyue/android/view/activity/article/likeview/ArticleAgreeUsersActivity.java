/*
 * Lists the users who agreed with an article. start puts the article id into the intent under
 * ARTICLE_ID, and load reads it back to ask the server for the whole list in one request. A
 * GenericLoadMoreListController fills each row through setData and calls loadNew whenever it wants
 * the list loaded.
 */
package com.dormevio.zhiyue.android.view.activity.article.likeview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.AgreeUser;
import com.dormevio.zhiyue.android.conf.ImageLoaderZhiyue;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.dormevio.zhiyue.android.view.activity.factory.UserInfoActivityFactory;
import com.dormevio.zhiyue.android.view.ayncio.GenericAsyncTask;
import com.dormevio.zhiyue.android.view.commen.GenericLoadMoreListController;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.commen.SimpleSetViewCallBack;

import java.util.List;

/**
 * The users who agreed with an article, from the server; a row opens the user's page.
 */
public class ArticleAgreeUsersActivity extends FrameActivity {

    /**
     * Intent extra key for the article id; start writes it and load reads it, so both must keep
     * using this constant.
     */
    static final String ARTICLE_ID = "article_id";

    public static void start(Activity activity, String articleId) {
        activity.startActivity(new Intent(activity, ArticleAgreeUsersActivity.class).putExtra(ARTICLE_ID, articleId));
    }

    GenericLoadMoreListController<AgreeUser> controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agree_users);
        ((TextView) findViewById(R.id.header_title)).setText("赞过的人");
        // The controller owns the list view and its rows. Its load callback is the only way into
        // load, and handle writes results back into it.
        controller = new GenericLoadMoreListController<AgreeUser>(this, R.layout.item_agree_user,
                (LoadMoreListView) findViewById(R.id.list_agree_users), null,
                new SimpleSetViewCallBack<AgreeUser>() {
                    @Override
                    public void setData(View item, final AgreeUser user) {
                        ((TextView) item.findViewById(R.id.text_agree_user_name)).setText(user.getName());
                        ImageLoaderZhiyue.getInstance().displayImagePortrait60to60(StringUtils.isNotBlank(user.getAvatar()) ? user.getAvatar()
                                : "drawable://" + R.drawable.default_avatar, (ImageView) item.findViewById(R.id.image_agree_user_avatar),
                                ImageLoaderZhiyue.getUserAvatarImageOptions());
                        item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the tapped user's page with isAdmin false, whatever the
                                // user's role.
                                UserInfoActivityFactory.start(getActivity(), user.getUserId(), user.getAvatar(), user.getName(), false);
                            }
                        });
                    }
                }, new GenericLoadMoreListController.LoadCallBack() {
                    @Override
                    public void loadNew(boolean force) {
                        // force is ignored: every call reloads the full list from the server.
                        load();
                    }

                    // Left empty because the whole list arrives in one request, and handle marks
                    // the list as having no more data.
                    @Override
                    public void loadMore(List<Object> currentDataList) {
                    }
                });
    }

    /**
     * The controller is set by the time the answer comes.
     */
    void load() {
        new GenericAsyncTask<List<AgreeUser>>() {
            @Override
            protected void query(Result result) throws Exception {
                result.result = ((ZhiyueApplication) getApplication()).getZhiyueModel().getApi()
                        .listAgreeUsers(getIntent().getStringExtra(ARTICLE_ID));
            }
        }.setCallback(new GenericAsyncTask.Callback<List<AgreeUser>>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception e, List<AgreeUser> users, int count) {
                // The loading indicator is removed and paging stops on both outcomes, so a failed
                // request does not leave the list loading or asking for more.
                controller.destoryLoading();
                controller.setNoMoreData();
                if (e != null) {
                    // On failure the message is shown and any rows already shown stay as they are.
                    notice(e.getMessage());
                } else {
                    controller.setData(users);
                }
            }
        }).execute();
    }
}
