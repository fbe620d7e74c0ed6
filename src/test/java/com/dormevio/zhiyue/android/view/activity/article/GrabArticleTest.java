/*
 * Exercises the grab article: opening it as the grab list hands it over and posting the passphrase
 * onto floors. The winner dialog, the winners grid and the winner notice follow a win. The
 * floor-rule grid expands as its last cell is tapped, and a third win ends the user's chances.
 * Each test takes the first article of a grab list fetch, opens the screen with it, and waits
 * until the grab panel shows. Posting is done by post, which checks that the input is prefilled
 * with the passphrase before sending. Some tests reseed the server with edited grab.json text
 * before opening.
 */
package com.dormevio.zhiyue.android.view.activity.article;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ServerTestBase;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.utils.SafeDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J21 the grab article, opened as the grab list hands it over, against the stand-in seeded with
 * grab.json (g1 runs with passphrase "抢", one floor taken, floor 3 wins 2元, 小红 won before).
 */
public class GrabArticleTest extends ServerTestBase {

    ZhiyueApplication app;

    @Override
    protected String seed() {
        return "grab.json";
    }

    @Before
    public void sound() {
        app = (ZhiyueApplication) RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    ArticleForumNewActivity open(String fetchType) throws Exception {
        // Fetch type "0" returns the running grab g1 first; "1" returns one that has not started,
        // shown below as "即将开始".
        Article article = app.getZhiyueModel().loadGrabList(fetchType, true, true).getItems().get(0);
        final ArticleForumNewActivity activity = Robolectric.buildActivity(ArticleForumNewActivity.class,
                ArticleForumNewActivity.buildIntent(app, article.getItemId(),
                        new CardMetaAtom(article.getItemId(), article, null, CardMetaAtom.ArticleType.ARTICLE))).setup().get();
        // The grab panel only becomes visible after the grab data has loaded.
        waitFor(() -> activity.articleViewItem.findViewById(R.id.lay_grab).getVisibility() == View.VISIBLE);
        return activity;
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static void post(ArticleForumNewActivity activity) {
        activity.findViewById(R.id.false_text).performClick();
        // Opening the input prefills it with the passphrase "抢".
        assertEquals("抢", text(activity.findViewById(R.id.text)));
        activity.findViewById(R.id.post_comment_grab).performClick();
    }

    @Test
    public void thePassphraseWinsOnARuleFloorAndTheNewWinnerIsAnnounced() throws Exception {
        app.getZhiyueModel().getUserManager().login("小明", "1");
        final ArticleForumNewActivity activity = open("0");
        assertEquals("[抢]", text(activity.articleViewItem.findViewById(R.id.grab_command_article)));
        final GridView winners = (GridView) activity.articleViewItem.findViewById(R.id.grid_grab_result);
        waitFor(() -> winners.getAdapter() != null && winners.getAdapter().getCount() == 1);
        // Advances the main looper a second so the countdown ticks and its views show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_grab_waiting_time).getVisibility());
        assertEquals("05", text(activity.findViewById(R.id.hour)));

        // With one floor taken, the first post lands on floor 2, which has no prize, so a toast
        // urges another try.
        post(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_grab_password_2).getVisibility());
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("2楼没有抢中，再接再厉", text(ShadowToast.getLatestToast().getView().findViewById(R.id.text_grab_password)));
        // The second post lands on floor 3, which wins 2元, and opens the win dialog.
        post(activity);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SafeDialog);
        Dialog won = ShadowDialog.getLatestDialog();
        assertEquals("3楼", text(won.findViewById(R.id.floor_get)));
        assertEquals("2元现金红包", text(won.findViewById(R.id.text_grab_reward)));
        assertEquals("恭喜“小明”抢到2.0元红包", text(activity.findViewById(R.id.text_grab_noice_winner)));
        // The new winner is added to the single seeded winner, making two.
        assertEquals(2, winners.getAdapter().getCount());
        won.findViewById(R.id.btn_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.grid_share) != null);

        assertEquals("即将开始", text(open("1").findViewById(R.id.post_comment_grab)));
    }

    @Test
    public void theRuleGridShows24FloorsMoreATap() throws Exception {
        // Sixty rule floors, each with amount "150", replace the single floor-3 rule.
        StringBuilder rule = new StringBuilder();
        for (int floor = 1; floor <= 60; floor++) {
            rule.append(floor == 1 ? "" : ",").append("{\"floor\": \"" + floor + "\", \"amount\": \"150\"}");
        }
        server.seed(read("grab.json").replace("{\"floor\": \"3\", \"amount\": \"200\"}", rule));
        ArticleForumNewActivity activity = open("0");
        GridView grid = (GridView) activity.articleViewItem.findViewById(R.id.gvfe_fai);
        ListAdapter cells = grid.getAdapter();
        // Only 24 floors show at first; tapping the last visible cell adds 24 more, 24 to 48, and
        // then the rest, up to 60.
        assertEquals(24, cells.getCount());
        assertEquals("1楼", text(cells.getView(0, null, grid).findViewById(R.id.tv_igar_floor)));
        // An amount of 150 is shown as "1.5元".
        assertEquals("1.5元", text(cells.getView(0, null, grid).findViewById(R.id.tv_igar_money)));
        cells.getView(23, null, grid).performClick();
        assertEquals(48, cells.getCount());
        cells.getView(47, null, grid).performClick();
        assertEquals(60, cells.getCount());
        assertEquals("60楼", text(cells.getView(59, null, grid).findViewById(R.id.tv_igar_floor)));
    }

    @Test
    public void aThirdWinUsesUpTheChances() throws Exception {
        // Two floors are taken, the earlier winner becomes 小明 (u1), and an extra win of 500 is
        // added, so u1 already has two wins before posting.
        server.seed(read("grab.json").replace("\"floors\": 1", "\"floors\": 2").replace("\"u2\", \"name\": \"小红\"", "\"u1\", \"name\": \"小明\"")
                .replace("\"winners\": [", "\"winners\": [{\"userId\": \"u1\", \"amount\": 500}, "));
        app.getZhiyueModel().getUserManager().login("小明", "1");
        ArticleForumNewActivity activity = open("0");
        final GridView winners = (GridView) activity.articleViewItem.findViewById(R.id.grid_grab_result);
        waitFor(() -> winners.getAdapter() != null && winners.getAdapter().getCount() == 2);
        // The join flag is set before the third win.
        assertTrue(app.getUserSettings().getJoinGrab("u1", "g1"));
        post(activity);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SafeDialog);
        // After the third win the button says the chances are used up and no longer takes taps.
        assertEquals("三次中奖机会已用完,去看看别的抢楼", text(activity.findViewById(R.id.post_comment_grab)));
        assertFalse(activity.findViewById(R.id.post_comment_grab).isClickable());
        // The join flag is cleared once the chances are used up.
        assertFalse(app.getUserSettings().getJoinGrab("u1", "g1"));
    }
}
