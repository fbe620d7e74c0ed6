/*
 * Opens ServiceDetailInfoActivity for a product id, always passing the provider built from
 * PROVIDER, and checks what the detail screen loads from the test server and where its buttons
 * lead. start parses that JSON into a ProviderMeta and passes it together with the product id, so
 * a product missing from PROVIDER, such as pr3 or nope, is still looked up on the server. Most
 * checks first wait on a loaded text, because the detail arrives after setup. The favourite test
 * changes the server data and the AsyncTask executor part way through, so its later steps depend
 * on that order.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ServerTestBase;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderMeta;
import com.dormevio.zhiyue.android.utils.json.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J4 product detail, J5 favourite, J6 call, J7 share and the review part of J8.
 */
public class ServiceDetailInfoActivityTest extends ServerTestBase {

    /**
     * Two products: pr1 has two images in one comma-separated string and a price of 88.5, and pr2
     * has one image and the whole-number price 120. The second product is the one the pr1 screen
     * offers as the other service.
     */
    static final String PROVIDER = "{\"name\":\"张师傅\",\"products\":[{\"product_id\":\"pr1\",\"title\":\"深度保洁\",\"image\":\"x,y\","
            + "\"price\":88.5},{\"product_id\":\"pr2\",\"title\":\"家电清洗\",\"image\":\"z\",\"price\":120}]}";

    ServiceDetailInfoActivity start(String productId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceDetailInfoActivity.class)
                .putExtra(ServiceDetailInfoActivity.PROVIDER_META, JsonParser.getValueEx(PROVIDER, ProviderMeta.class))
                .putExtra(ServiceDetailInfoActivity.PRODUCT_ID, productId);
        return Robolectric.buildActivity(ServiceDetailInfoActivity.class, intent).setup().get();
    }

    /**
     * Casts to TextView, so it only suits ids of text views; an id not in the layout fails with a
     * NullPointerException on getText.
     */
    static String text(ServiceDetailInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void productShowsItsDetailReviewsAndOtherProduct() throws Exception {
        final ServiceDetailInfoActivity activity = start("pr1");
        // Waiting for the review count of 2 means the reviews have arrived; the asserts that
        // follow assume the product detail is there by then.
        waitFor(() -> text(activity, R.id.service_comment_num).equals("2"));
        TextView price = (TextView) activity.findViewById(R.id.text_service_price);
        assertEquals("88.5", price.getText().toString());
        // For 88.5 the text is four characters long and carries two AbsoluteSizeSpans, and the
        // first one returned is larger, so the price is drawn in two sizes.
        AbsoluteSizeSpan[] sizes = ((Spanned) price.getText()).getSpans(0, 4, AbsoluteSizeSpan.class);
        assertEquals(2, sizes.length);
        assertTrue(sizes[0].getSize() > sizes[1].getSize());
        assertEquals("已售126单", text(activity, R.id.text_service_sale_count));
        assertEquals("深度保洁", text(activity, R.id.text_service_title));
        assertEquals("5km", text(activity, R.id.service_scope_km));
        assertEquals("工作日08:00-18:00", text(activity, R.id.service_scope_time));
        assertEquals("张师傅", text(activity, R.id.service_owner_name));
        assertEquals("王女士", text(activity, R.id.service_commenter_name));
        assertEquals("家电清洗", text(activity, R.id.text_other_service_name));
        // The description starts hidden. The more button reveals it and then hides itself, so it
        // works once.
        assertEquals(View.GONE, activity.findViewById(R.id.text_service_des).getVisibility());
        activity.findViewById(R.id.btn_service_des_more).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_service_des).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_service_des_more).getVisibility());

        activity.findViewById(R.id.rl_asd_reply).performClick();
        // The review row asks for the review list of the same product, pr1.
        Intent reviews = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServiceEvaluateListActivity.class.getName(), reviews.getComponent().getClassName());
        assertEquals("pr1", reviews.getStringExtra(ServiceEvaluateListActivity.EVALUATE_PRODUCTID));

        activity.findViewById(R.id.info_other_service).performClick();
        // Tapping the other product starts a new detail screen for pr2 and finishes this one
        // instead of stacking the two.
        assertEquals("pr2", shadowOf(activity).getNextStartedActivity().getStringExtra(ServiceDetailInfoActivity.PRODUCT_ID));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serviceTimeWordsAndPlainPrice() throws Exception {
        final ServiceDetailInfoActivity weekend = start("pr2");
        waitFor(() -> text(weekend, R.id.service_scope_time).equals("休息日09:00-17:00"));
        // Price 120 arrives as a whole number but is shown as 120.0.
        assertEquals("120.0", text(weekend, R.id.text_service_price));
        final ServiceDetailInfoActivity everyDay = start("pr3");
        waitFor(() -> text(everyDay, R.id.service_scope_time).equals("每天07:00-21:00"));
        // pr3 has no reviews, so the count shows its placeholder and the review list block is
        // GONE.
        waitFor(() -> text(everyDay, R.id.service_comment_num).equals("(暂无)"));
        assertEquals(View.GONE, everyDay.findViewById(R.id.rl_sd_talk_list).getVisibility());
    }

    @Test
    public void aFailedLoadSaysSo() throws Exception {
        // nope has no product on the server, so the load fails and a toast with
        // service_get_product_fail is raised.
        start("nope");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.service_get_product_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteFollowsTheServerAndGoesBackOnFailure() throws Exception {
        // Inserts a favorites entry before the reviews key of seed.json, listing pr1 under key 0,
        // so the button starts selected.
        server.seed(read("seed.json").replace("\"reviews\"", "\"favorites\":{\"0\":[\"pr1\"]},\"reviews\""));
        ServiceDetailInfoActivity activity = start("pr1");
        final View collect = activity.findViewById(R.id.btn_service_collect);
        waitFor(() -> collect.isSelected());
        collect.performClick();
        waitFor(() -> !collect.isSelected());
        // A second screen for the same product reads the favourite state again and reflects the
        // removal made by the first screen's click.
        final ServiceDetailInfoActivity again = start("pr1");
        waitFor(() -> text(again, R.id.service_comment_num).equals("2"));
        View reopened = again.findViewById(R.id.btn_service_collect);
        assertFalse(reopened.isSelected());
        // Clicking on the first screen again re-adds the favourite on the server.
        collect.performClick();
        waitFor(() -> collect.isSelected());

        // Emptying the server data makes the next favourite request fail.
        server.seed("{}");
        // Running AsyncTasks inline and then idling the main looper finishes the request and
        // delivers its result before the assert, without waitFor. The click on the unselected
        // button must leave it unselected once the failure is handled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        reopened.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(reopened.isSelected());
    }

    @Test
    public void callHandsTheNumberToTheDiallerAndShareSendsTheProduct() throws Exception {
        final ServiceDetailInfoActivity activity = start("pr1");
        waitFor(() -> text(activity, R.id.text_service_title).equals("深度保洁"));
        // ACTION_DIAL only puts the provider's number into the dialler; no call is placed.
        activity.findViewById(R.id.btn_call_service_owner).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:13800000001"), dial.getData());

        ComponentName target = new ComponentName("com.example.chat", "com.example.chat.Share");
        // Registers one activity that accepts ACTION_SEND with text/plain, so the share dialog's
        // grid has exactly one target to list.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(target);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(target, filter());
        activity.findViewById(R.id.btn_service_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) dialog.findViewById(R.id.grid_share);
        assertEquals(1, grid.getAdapter().getCount());
        // Position 0 picks that target. The send intent is addressed to its component, with the
        // product title as subject, the description plus the app download address as text, and an
        // image under the server root as stream.
        grid.performItemClick(null, 0, 0);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(target, send.getComponent());
        assertEquals("深度保洁", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("全屋深度清洁"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://app.example/app/down/"));
        assertEquals(server.getRoot() + "img/p1.png", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    static IntentFilter filter() throws Exception {
        // Android adds CATEGORY_DEFAULT when it resolves an implicit intent for startActivity, so
        // the filter needs that category as well as the text/plain type to match.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        return filter;
    }
}
