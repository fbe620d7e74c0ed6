/*
 * Tests the grab list screen, seeded with grab.json. A pager holds the in-progress list and the
 * waiting list, with rows counting down by hour, minute and second. A footer loads more, and an
 * offline layer offers a retry. A want on a waiting row subscribes, logging in first when needed.
 * The add form uploads its images, and tapping a row opens the article. Helpers reach into the
 * pager's lists by page index and unwrap the header adapters. The server's private state is read
 * by reflection to check what requests changed there. logInFor completes the confirm-then-login
 * detour that the anonymous flows share.
 */
package com.dormevio.zhiyue.android.view.activity.grab;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ServerTestBase;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumNewActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J11 grab list, J12 subscribe, J13 apply, J14 open a grab article: the grab screen against the
 * stand-in seeded with grab.json (in progress: g1 ending in 5:01:35, g2 in 27:46:40; waiting: g3, starting in 25:01:40).
 */
public class GrabActivityTest extends ServerTestBase {

    @Override
    protected String seed() {
        return "grab.json";
    }

    static ZhiyueApplication app() {
        return (ZhiyueApplication) RuntimeEnvironment.getApplication();
    }

    static GrabActivity start() {
        return Robolectric.buildActivity(GrabActivity.class).setup().get();
    }

    static ListView list(GrabActivity activity, int page) {
        // Page index 0 is the in-progress list and 1 the waiting list; this relies on the pager
        // holding both pages as children in that order.
        return (ListView) ((ViewGroup) activity.findViewById(R.id.nav_grid_pager)).getChildAt(page);
    }

    static Adapter rows(GrabActivity activity, int page) {
        // Unwraps the header/footer adapter so counts and positions cover grab rows only.
        return ((HeaderViewListAdapter) list(activity, page).getAdapter()).getWrappedAdapter();
    }

    static View row(GrabActivity activity, int page, int position) {
        return rows(activity, page).getView(position, null, list(activity, page));
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Reads the server's private state node by reflection so tests can check what a request
     * stored, such as subscribers, views or applications.
     */
    JsonNode state(String name) throws Exception {
        Field state = StubServer.class.getDeclaredField("state");
        state.setAccessible(true);
        return ((JsonNode) state.get(server)).get(name);
    }

    static void logInFor(GrabActivity activity) throws Exception {
        // Confirms the login dialog, which starts the login screen for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_ok).performClick();
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(VipLoginActivity.class.getName(), login.getComponent().getClassName());
        // Logs in through the user manager instead of driving the login screen, then hands back
        // RESULT_LOGIN as that screen would.
        app().getZhiyueModel().getUserManager().login("小明", "1");
        shadowOf(activity).receiveResult(login, VipLoginActivity.RESULT_LOGIN, null);
    }

    @Test
    public void rowsCountDownAndTabsSwitchTheList() throws Exception {
        final GrabActivity activity = start();
        waitFor(() -> rows(activity, 0).getCount() == 2);
        View first = row(activity, 0, 0);
        assertEquals("[红包] 红包抢楼", text(first, R.id.text_grab_title));
        assertEquals("回复口令抢楼", text(first, R.id.text_grab_desc));
        // g1 ends in 5:01:35, giving hour "05" and minute "01".
        assertEquals("05", text(first, R.id.hour_grab_item));
        assertEquals("01", text(first, R.id.min_grab_item));
        // g2 ends in 27:46:40, and hours are shown past 24 as "27", not wrapped into days.
        assertEquals("27", text(row(activity, 0, 1), R.id.hour_grab_item));
        assertEquals(276, first.findViewById(R.id.img_grad_item).getLayoutParams().height);
        String second = text(first, R.id.sec_grab_item);
        // Both the real clock and the main looper move on by about a second, so the next tick
        // shows a different seconds value.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(second, text(first, R.id.sec_grab_item));

        waitFor(() -> rows(activity, 1).getCount() == 1);
        // Adding u3 to the subscribers makes the waiting row's count 2 once the list reloads.
        server.seed(read("grab.json").replace("[\"u2\"]", "[\"u2\", \"u3\"]"));
        activity.findViewById(R.id.lay_title_waiting).performClick();
        // 300 ms lets the pager settle on the tapped tab.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.nav_grid_pager)).getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.line_grab_waiting).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.line_grab_doing).getVisibility());
        // The selected tab's text takes the district color, and only its underline is visible.
        assertEquals(activity.getColor(R.color.iOS7_d__district), ((TextView) activity.findViewById(R.id.text_grab_waiting)).getCurrentTextColor());
        waitFor(() -> text(row(activity, 1, 0), R.id.count_grab_item_comment).equals("2"));
        View waiting = row(activity, 1, 0);
        assertEquals("晚间抢楼", text(waiting, R.id.text_grab_title));
        assertEquals("25", text(waiting, R.id.hour_grab_item));
        assertEquals("提醒我", text(waiting, R.id.btn_grab_item));
    }

    @Test
    public void loadMoreEndsWhenNextIsMinusOneAndOfflineOffersRetry() throws Exception {
        StringBuilder grabs = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            // Six in-progress grabs: p0 to p5, each already started with a distinct end time.
            grabs.append(i == 0 ? "" : ",").append("{\"id\":\"p" + i + "\",\"cat\":7,\"agreeIds\":[],\"title\":\"t" + i + "\",\"start_in\":-9,\"end_in\":" + (99 + i) + "}");
        }
        server.seed("{\"articles\":[" + grabs + "]}");
        final GrabActivity activity = start();
        // The first page holds five rows, leaving one for the footer to load.
        waitFor(() -> rows(activity, 0).getCount() == 5);
        Adapter all = list(activity, 0).getAdapter();
        // The footer is the last adapter position, after every row.
        final View footer = ((ViewGroup) all.getView(all.getCount() - 1, null, list(activity, 0))).getChildAt(0);
        assertEquals(View.VISIBLE, footer.getVisibility());
        footer.performClick();
        waitFor(() -> rows(activity, 0).getCount() == 6);
        // After the sixth row arrives nothing is left to load, so the footer hides.
        assertEquals(View.GONE, footer.getVisibility());

        ConnectivityManager net = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = net.getActiveNetworkInfo();
        // A null active network makes the refresh fail as if offline.
        shadowOf(net).setActiveNetworkInfo(null);
        activity.findViewById(R.id.btn_header_refresh).performClick();
        waitFor(() -> activity.findViewById(R.id.lay_network_unusable).getVisibility() == View.VISIBLE);
        // The failed refresh both shows the network layer and toasts the query error.
        assertEquals(activity.getString(R.string.error_query_data_failed), ShadowToast.getTextOfLatestToast());
        shadowOf(net).setActiveNetworkInfo(connected);
        // The network is restored and the server emptied, so the retry succeeds with no rows.
        server.seed("{}");
        activity.findViewById(R.id.text_refresh).performClick();
        // The retry hides the network layer at once, before the reload finishes.
        assertEquals(View.GONE, activity.findViewById(R.id.lay_network_unusable).getVisibility());
        waitFor(() -> rows(activity, 0).getCount() == 0);
    }

    @Test
    public void anonymousWantLogsInThenSubscribesEveryPendingRow() throws Exception {
        // A second waiting grab, g4, is appended so two rows are pending.
        server.seed(read("grab.json").replace("]}]", "]},\n {\"id\": \"g4\", \"cat\": 7, \"start_in\": 95000, \"end_in\": 99000}]"));
        final GrabActivity activity = start();
        waitFor(() -> rows(activity, 1).getCount() == 2);
        final View waiting = row(activity, 1, 0);
        waiting.findViewById(R.id.btn_grab_item).performClick();
        // The anonymous want on the first row opens a login dialog, which is dismissed without
        // logging in.
        ShadowDialog.getLatestDialog().dismiss();
        final View later = row(activity, 1, 1);
        later.findViewById(R.id.btn_grab_item).performClick();
        // Logging in from the second row's want subscribes both pending rows, not just the one
        // tapped.
        logInFor(activity);
        waitFor(() -> waiting.findViewById(R.id.btn_grab_item_remind).getVisibility() == View.VISIBLE
                && later.findViewById(R.id.btn_grab_item_remind).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, waiting.findViewById(R.id.btn_grab_item).getVisibility());
        // g3 had one subscriber and now has two; g4 goes from none to one.
        assertEquals("2", text(waiting, R.id.count_grab_item_comment));
        assertEquals("1", text(later, R.id.count_grab_item_comment));
        Article reloaded = app().getZhiyueModel().loadGrabList("1", true, true).getItems().get(0);
        assertEquals(1, reloaded.getSubscribed());
        assertEquals(2, reloaded.getStat().getSubscribe());
        // The fourth stored article, g4, lists u1 as its only subscriber.
        assertEquals("[\"u1\"]", state("articles").get(3).path("subscriberIds").toString());
    }

    @Test
    public void aWantForAGrabTheServerNoLongerHasSaysSo() throws Exception {
        final GrabActivity activity = start();
        // Logs in directly, so the want goes straight to the server.
        app().getZhiyueModel().getUserManager().login("小明", "1");
        waitFor(() -> rows(activity, 1).getCount() == 1);
        final View waiting = row(activity, 1, 0);
        // Renaming g3 on the server means the want names a grab the server no longer has.
        server.seed(read("grab.json").replace("\"g3\"", "\"g9\""));
        waiting.findViewById(R.id.btn_grab_item).performClick();
        waitFor(() -> activity.getString(R.string.error_query_data_failed).equals(ShadowToast.getTextOfLatestToast()));
        // The want fails, so the button stays visible instead of turning into the remind state.
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.btn_grab_item).getVisibility());
    }

    @Test
    public void addGrabLogsInThenTheFormSendsItsImages() throws Exception {
        GrabActivity activity = start();
        // Adding a grab needs a login first; once logged in, the form screen opens.
        activity.findViewById(R.id.text_add_grab).performClick();
        logInFor(activity);
        Intent form = shadowOf(activity).getNextStartedActivity();
        ApplyGrabActivity apply = Robolectric.buildActivity(ApplyGrabActivity.class, form).setup().get();
        ((TextView) apply.findViewById(R.id.edit_grab_title)).setText("周年抢楼");
        ((TextView) apply.findViewById(R.id.edit_grab_cmt_words)).setText("周年快乐");
        ((TextView) apply.findViewById(R.id.edit_grab_amount)).setText("100");
        for (String image : new String[]{"p1.png", "p2.png"}) {
            apply.findViewById(R.id.btn_grab_add_image).performClick();
            Intent pick = shadowOf(apply).getNextStartedActivityForResult().intent;
            // Each picked file comes from the server's images folder; the uploads come back named
            // up1001.jpg and up1002.jpg, in picking order.
            shadowOf(apply).receiveResult(pick, ApplyGrabActivity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(new File("stubs/server/images/" + image))));
        }
        apply.findViewById(R.id.btn_grab_submit).performClick();
        // The form finishes only after the submit succeeds, then toasts that the application
        // awaits review.
        waitFor(apply::isFinishing);
        assertEquals("申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());
        // The first stored application holds the user id, passphrase words, amount and both
        // uploaded image names.
        JsonNode sent = state("grabApplies").get(0);
        assertEquals("u1", sent.path("userId").asText());
        assertEquals("周年快乐", sent.path("cmtWords").asText());
        assertEquals(100, sent.path("amount").asInt());
        assertEquals("[\"up1001.jpg\",\"up1002.jpg\"]", sent.path("images").toString());
    }

    @Test
    public void aRowOpensItsArticleAndRecordsTheView() throws Exception {
        final GrabActivity activity = start();
        waitFor(() -> rows(activity, 0).getCount() == 2);
        row(activity, 0, 0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleForumNewActivity.class.getName(), open.getComponent().getClassName());
        // The opening intent carries item id "ig1" for g1.
        assertEquals("ig1", open.getStringExtra("ITEM_ID"));
        // Opening a row also records a view, raising g1's stored view count to 1.
        waitFor(() -> state("articles").get(0).path("views").asInt() == 1);
    }
}
