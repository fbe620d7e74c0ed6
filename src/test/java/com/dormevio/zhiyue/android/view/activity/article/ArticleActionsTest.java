/*
 * Opens the article screen through the ArticleTestBase helpers and drives its like button and the
 * header's more dialog. Each outcome is checked both on screen and in the server's copy of the
 * article, which is fetched through the app's API. Every step that reaches the server is followed
 * by waitFor, which idles the main looper until a count, row, toast or finishing state changes.
 * Some tests reseed the server while a screen is open, so the same tap meets a refusal, and expect
 * a refusal toast with the screen's state unchanged.
 */
package com.dormevio.zhiyue.android.view.activity.article;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.model.manager.MyArticleReverseManager;
import com.dormevio.zhiyue.android.view.activity.BrowserActivity;
import com.dormevio.zhiyue.android.view.activity.InformActivity;

import org.apache.http.HttpException;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * J17 like, J18 author filter and order, J19 more actions.
 */
public class ArticleActionsTest extends ArticleTestBase {

    static Dialog more(ArticleForumNewActivity activity) {
        // Each call clicks the header button again and returns the newest dialog, so every tap
        // works on a freshly opened dialog.
        activity.findViewById(R.id.header_more).performClick();
        return ShadowDialog.getLatestDialog();
    }

    static void tap(ArticleForumNewActivity activity, int id) {
        more(activity).findViewById(id).performClick();
    }

    static ArticleBvo onServer(String itemId) throws Exception {
        // Reads the article through the model's API and not through the screen, so assertions see
        // the server's state.
        return app().getZhiyueModel().getApi().getArticle(itemId, null, false, 1, false);
    }

    static void waitForToast(String text) throws Exception {
        // Polls the latest toast and not a history of toasts, so a later toast would hide an
        // earlier one.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void likeAgreesAndUnagreesOnTheServer() throws Exception {
        login("小明", "pw1");
        final ArticleForumNewActivity activity = open("i1");
        // The like count goes from 1 to 2 on the first tap and back to 1 on the second. The
        // server's agree count, agreed flag and agree-user list are expected to follow.
        activity.findViewById(R.id.btn__to_like_grab).performClick();
        waitFor(() -> text(activity, R.id.count_article_like).equals("2"));
        assertEquals(2, onServer("i1").getStat().getAgrees());
        assertTrue(onServer("i1").getUserStat().isAgreed());
        activity.findViewById(R.id.btn__to_like_grab).performClick();
        waitFor(() -> text(activity, R.id.count_article_like).equals("1"));
        assertEquals(1, onServer("i1").getAgreeUsers().size());
    }

    @Test
    public void authorFilterAndReverseOrderKeptPerArticle() throws Exception {
        final ArticleForumNewActivity activity = open("i1");
        // The owner filter cuts the comments to 1 row, and cancelling it restores 2.
        tap(activity, R.id.lay_owner);
        waitFor(() -> rows(activity) == 1);
        tap(activity, R.id.lay_owner_cancel);
        waitFor(() -> rows(activity) == 2);

        // Built through a controller so the screen can be paused, stopped and destroyed, which is
        // the point where the reverse choice is stored.
        ActivityController<ArticleForumNewActivity> controller = controller(load("i1"));
        final ArticleForumNewActivity reversed = controller.get();
        waitFor(() -> rows(reversed) == 2);
        reversed.findViewById(R.id.header_btn_owner).performClick();
        // In reversed order, the first row shows the highest floor, 2.
        waitFor(() -> text(row(reversed, 0), R.id.comment_floor).equals("2楼"));
        controller.pause().stop().destroy();
        // The choice is stored under the article id a1 and not the item id i1.
        waitFor(() -> new MyArticleReverseManager(RuntimeEnvironment.getApplication()).isArticleReverse("a1"));

        final ArticleForumNewActivity reopened = open("i1");
        // A new screen for i1 reads the stored choice: the selected header button shows and the
        // order starts reversed.
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.header_btn_owner_seletcted).getVisibility());
        waitFor(() -> text(row(reopened, 0), R.id.comment_floor).equals("2楼"));
    }

    @Test
    public void starBlockAndReport() throws Exception {
        login("小明", "pw1");
        ArticleForumNewActivity activity = open("i1");
        // Star and unstar each show a toast, and the server's starred flag is expected to follow.
        tap(activity, R.id.lay_star);
        waitForToast("已收藏");
        assertTrue(onServer("i1").getUserStat().isStarred());
        tap(activity, R.id.lay_star_cancel);
        waitForToast("已取消收藏");
        assertFalse(onServer("i1").getUserStat().isStarred());

        tap(activity, R.id.lay_block);
        waitForToast("屏蔽成功。你不会再看到该作者的帖子。");

        tap(activity, R.id.lay_inform);
        // Builds the report screen from the intent the article screen started, then sends a report
        // of the ad type.
        final InformActivity inform = Robolectric.buildActivity(InformActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ((RadioButton) inform.findViewById(R.id.radio_inform_ad)).setChecked(true);
        inform.findViewById(R.id.btn_inform_send).performClick();
        waitFor(() -> inform.isFinishing());
        assertEquals("举报已提交，谢谢", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAuthorDeletesAndTheScreenClosesWithTwoUnlessTheServerRefuses() throws Exception {
        login("小红", "pw2");
        final ArticleForumNewActivity refused = open("i1");
        // Changes the article's creator on the server while the open screen keeps its old copy, so
        // the delete tap is refused and the screen stays open.
        server.seed(read("article.json").replace("\"creatorId\": \"u2\"", "\"creatorId\": \"u1\""));
        tap(refused, R.id.lay_delete);
        waitForToast("只有作者或管理员可以删除");
        assertFalse(refused.isFinishing());

        // Restores the seed before reopening. The delete then closes the screen with result code
        // 2, and the server answers HTTP 400 for the article.
        server.seed(read("article.json"));
        final ArticleForumNewActivity activity = open("i1");
        tap(activity, R.id.lay_delete);
        waitFor(() -> activity.isFinishing());
        assertEquals(2, shadowOf(activity).getResultCode());
        try {
            onServer("i1");
            fail();
        } catch (HttpException gone) {
            assertTrue(gone.getMessage().startsWith("HTTP 400"));
        }
    }

    @Test
    public void theSellerClosesAndOpensTheTradeUnlessTheServerRefuses() throws Exception {
        login("小明", "pw1");
        final ArticleForumNewActivity activity = open("i2");
        // The sold-out label in list row 1, kept so its visibility can be checked after each close
        // and open.
        final View soldOut = list(activity).getAdapter().getView(1, null, list(activity)).findViewById(R.id.text_sell_out);
        tap(activity, R.id.lay_close);
        waitFor(() -> soldOut.getVisibility() == View.VISIBLE);
        assertEquals(1, onServer("i2").getClosed());
        // Once the trade is closed, the more dialog offers the open row instead.
        assertEquals(View.VISIBLE, more(activity).findViewById(R.id.lay_open).getVisibility());
        tap(activity, R.id.lay_open);
        waitFor(() -> soldOut.getVisibility() == View.GONE);
        assertEquals(0, onServer("i2").getClosed());

        // Renames the sell-item key on the server and logs in again there, so closing the trade is
        // refused and the label stays hidden.
        server.seed(read("article.json").replace("\"sellItem\"", "\"sold\""));
        login("小明", "pw1");
        tap(activity, R.id.lay_close);
        waitForToast("只有作者可以改交易状态");
        assertEquals(View.GONE, soldOut.getVisibility());
        activity.finish();
        // Closing the screen still reports result code 2.
        assertEquals(2, shadowOf(activity).getResultCode());
    }

    @Test
    public void rowsOfMoreActionsAndTheAdminLinks() throws Exception {
        ArticleForumNewActivity reader = open("i1");
        Dialog dialog = more(reader);
        // Without a login, replacement row 2 shows while row 3 and the admin container stay
        // hidden.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lay_replacement_2).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.lay_replacement_3).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_ama_container).getVisibility());

        login("小明", "pw1");
        dialog = more(open("i2"));
        // For the author of i2, replacement row 1 is hidden and delete is shown.
        assertEquals(View.GONE, dialog.findViewById(R.id.lay_replacement_1).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lay_delete).getVisibility());

        login("管理员", "pw4");
        ArticleForumNewActivity admin = open("i1");
        dialog = more(admin);
        // The admin account sees replacement row 3 and the admin container.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lay_replacement_3).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_ama_container).getVisibility());
        dialog.findViewById(R.id.lay_move).performClick();
        Intent move = shadowOf(admin).getNextStartedActivity();
        assertEquals("http://m.example/move?itemIds=i1&flag=0", move.getStringExtra(BrowserActivity.URL));
        // The move link opens in the browser screen with the item id in its query and with the
        // token flag set.
        assertTrue(move.getBooleanExtra(BrowserActivity.WITH_TOKEN, false));
    }
}
