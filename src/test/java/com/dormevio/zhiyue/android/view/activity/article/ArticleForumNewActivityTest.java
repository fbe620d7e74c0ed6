/*
 * Checks reading and sharing a forum article and the screen's fallbacks. The header shows the
 * title, the HTML body loaded into the web view, the owner, agree avatars and counts. Comment rows
 * show floors and owner tags, and a footer pages in more comments. An intent without an article,
 * or an article without a user stat, still opens and closes. The share sheet is reachable from
 * both the header and the footer. Navigation is checked by building the next activity from the
 * intent the screen started and reading its views.
 */
package com.dormevio.zhiyue.android.view.activity.article;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.view.activity.BrowserActivity;
import com.dormevio.zhiyue.android.view.activity.UserInfoActivity;
import com.dormevio.zhiyue.android.view.activity.article.likeview.ArticleAgreeUsersActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J15 read an article, J20 share it, and the opening of J22.
 */
public class ArticleForumNewActivityTest extends ArticleTestBase {

    static String page(ArticleForumNewActivity activity) {
        // Returns the HTML the article view last passed to loadDataWithBaseURL, which holds the
        // rendered body and its image URLs.
        return shadowOf(activity.articleView.webView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void showsTheArticleItsOwnerAgreesCountsAndComments() throws Exception {
        ArticleForumNewActivity activity = open("i1");
        // Adapter position 1 is the article header; comment rows start at position 2.
        View header = list(activity).getAdapter().getView(1, null, list(activity));
        assertEquals("周末去哪儿", text(header, R.id.article_title_field));
        // The body's image is referenced by a URL under the server root.
        assertTrue(page(activity).contains("儿童公园人少。") && page(activity).contains(server.getRoot() + "img/d1.png"));
        assertEquals("小红", text(header, R.id.forum_owner_name));
        ViewGroup agrees = (ViewGroup) header.findViewById(R.id.agree_images_layout);
        // One avatar plus the "1人赞" label at index 1.
        assertEquals(2, agrees.getChildCount());
        assertEquals("1人赞", ((TextView) agrees.getChildAt(1)).getText().toString());
        assertEquals("1", text(activity, R.id.count_article_like));
        assertEquals("2条评论", text(activity, R.id.text_count_comment));
        assertEquals(2, rows(activity));
        // Rows show the full eleven-character name, unlike the cut name in the reply hint.
        assertEquals("一二三四五六七八九十十一", text(row(activity, 0), R.id.comment_name));
        assertEquals("2楼", text(row(activity, 1), R.id.comment_floor));
        // The second comment is by the article owner, so it carries the owner tag.
        assertEquals(View.VISIBLE, row(activity, 1).findViewById(R.id.comment_owner_tag).getVisibility());

        header.findViewById(R.id.agree_layout).performClick();
        // The agree-users list has a header too, so position 1 holds its first user.
        final ArticleAgreeUsersActivity users = Robolectric.buildActivity(ArticleAgreeUsersActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        final ListView userList = (ListView) users.findViewById(R.id.list_agree_users);
        waitFor(() -> rows(userList) == 1);
        assertEquals("小红", text(userList.getAdapter().getView(1, null, userList), R.id.text_agree_user_name));

        header.findViewById(R.id.lay_user_info).performClick();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("小红", text(info, R.id.text_user_name));

        // The handler ignores the clicked view, so null is enough to open the article link.
        activity.onLinkClick(null);
        Intent link = shadowOf(activity).getNextStartedActivity();
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, link).setup().get();
        assertEquals(server.getRoot() + "articles/i1", shadowOf((WebView) browser.findViewById(R.id.web_browser)).getLastLoadedUrl());
    }

    @Test
    public void commentsPageOnAndEmptyContentComesFromTheServer() throws Exception {
        // Twenty extra comments on top of the two seeded ones make 22, more than one page.
        login("小明", "pw1");
        for (int i = 0; i < 20; i++) {
            app().getZhiyueModel().getApi().postComment("a1", null, "第" + i, java.util.Collections.<String>emptyList());
        }
        Article article = load("i1");
        // With no content in the model, the screen fetches the body from the server, and the page
        // still contains it.
        article.setContent(null);
        final ArticleForumNewActivity activity = controller(article).get();
        // The first page holds 20 comments.
        waitFor(() -> rows(activity) == 20);
        assertTrue(page(activity).contains("儿童公园人少。"));
        // The first child of adapter position 0 is hidden.
        assertEquals(View.GONE, ((ViewGroup) list(activity).getAdapter().getView(0, null, list(activity))).getChildAt(0).getVisibility());
        // Position 22 is the footer: two leading positions plus 20 comment rows.
        TextView footer = (TextView) ((ViewGroup) list(activity).getAdapter().getView(22, null, list(activity))).getChildAt(0);
        footer.performClick();
        // Tapping the footer loads the remaining two comments.
        waitFor(() -> rows(activity) == 22);
        // With every comment loaded, the footer switches to the no-more text.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.forum_no_more_comment), footer.getText().toString());
    }

    @Test
    public void anIntentWithoutAnArticleSaysSo() throws Exception {
        // The intent carries an article id but null meta, so the screen has no article to show.
        ActivityController<ArticleForumNewActivity> controller = Robolectric.buildActivity(ArticleForumNewActivity.class,
                ArticleForumNewActivity.buildIntent(RuntimeEnvironment.getApplication(), "a1", null)).setup();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_article_data), ShadowToast.getTextOfLatestToast());
        controller.get().onFinishClick(null);
        // Tearing down fully must not throw even though no article was bound.
        controller.pause().stop().destroy();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void anArticleWithoutAUserStatOpensAndCloses() throws Exception {
        Article article = load("i1");
        // Removing the user stat checks that the header still binds the title without it.
        article.setUserStat(null);
        ActivityController<ArticleForumNewActivity> controller = controller(article);
        assertEquals("周末去哪儿", text(controller.get().articleViewItem, R.id.article_title_field));
        controller.get().finish();
        controller.pause().stop().destroy();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void headerAndFooterShareSendTheArticle() throws Exception {
        ArticleForumNewActivity activity = open("i1");
        ComponentName target = new ComponentName("com.example.chat", "com.example.chat.Share");
        // A chat app is registered for text/plain ACTION_SEND so the share grid has exactly one
        // entry, at position 0.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(target);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(target, filter);
        // The same checks run for the header share button and the footer share button.
        for (int id : new int[]{R.id.header_share, R.id.btn__to_share}) {
            activity.findViewById(id).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((GridView) dialog.findViewById(R.id.grid_share)).performItemClick(null, 0, 0);
            Intent send = shadowOf(activity).getNextStartedActivity();
            assertEquals("周末去哪儿", send.getStringExtra(Intent.EXTRA_SUBJECT));
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(server.getRoot() + "articles/i1"));
            // The stream extra is the article's image URL under the server root.
            assertEquals(server.getRoot() + "img/d1.png", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        }
    }
}
