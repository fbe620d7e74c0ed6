/*
 * Drives ServiceAroundActivity under Robolectric with a category id in its intent and checks the
 * provider list it fills from the test server. build and start create the activity through the
 * full setup lifecycle. rows and footer read the list's HeaderViewListAdapter: rows counts only
 * the wrapped data rows, and footer takes the label from the last adapter position.
 * ServiceEvaluateListActivityTest reuses rows and footer, so both assume the same list shape: a
 * header at position 0, then the data rows, then a footer that is a ViewGroup whose first child is
 * a TextView.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ServerTestBase;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderMeta;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J3 providers around: the category handed over filters the providers; rows, paging, empty result,
 * a thumbnail opens the product detail.
 */
public class ServiceAroundActivityTest extends ServerTestBase {

    /**
     * setup() runs create, start and resume and makes the window visible, so views can be found as
     * soon as it returns. The controller, not the activity, is returned so that a caller can also
     * recreate the activity.
     */
    ActivityController<ServiceAroundActivity> build(String cateId) {
        return Robolectric.buildActivity(ServiceAroundActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ServiceAroundActivity.class)
                        .putExtra(ServiceAroundActivity.SAA_CATE_ID, cateId)).setup();
    }

    ServiceAroundActivity start(String cateId) {
        return build(cateId).get();
    }

    /**
     * getCount on the HeaderViewListAdapter itself would include the header and footer, so the
     * wrapped adapter is asked instead; an empty category therefore gives 0.
     */
    static int rows(LoadMoreListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /**
     * The footer is the last position of the outer adapter; with one header and one data row it is
     * position 2.
     */
    static TextView footer(LoadMoreListView list) {
        ListAdapter adapter = list.getAdapter();
        return (TextView) ((ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0);
    }

    @Test
    public void providersOfTheCategoryShowTheirTabsAndProducts() throws Exception {
        ServiceAroundActivity activity = start("11");
        final LoadMoreListView list = (LoadMoreListView) activity.findViewById(R.id.lmlv_fsa);
        // Rows arrive after setup, so the count goes through waitFor. The single row then sits at
        // adapter position 1, after the header.
        waitFor(() -> rows(list) == 1);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("张师傅", ((TextView) row.findViewById(R.id.tv_isa_name)).getText().toString());
        assertEquals("保洁", ((TextView) row.findViewById(R.id.tv_isa_service_1)).getText().toString());
        assertEquals("家电", ((TextView) row.findViewById(R.id.tv_isa_service_3)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_isa_service_3).getVisibility());
        assertEquals("￥88.5", ((TextView) row.findViewById(R.id.tv_isa_money1)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.fl_isa_image2).getVisibility());
        // INVISIBLE rather than GONE keeps the third image slot's space in the row layout.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.fl_isa_image3).getVisibility());
        final ImageView thumbnail = (ImageView) row.findViewById(R.id.iv_isa_1);
        // The check keeps failing until a bitmap 240 pixels wide is on the thumbnail, so waitFor
        // holds the test here rather than asserting once.
        waitFor(() -> thumbnail.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() == 240);

        row.findViewById(R.id.fl_isa_image2).performClick();
        // Robolectric does not switch screens on the click. The requested Intent is read back from
        // the shadow, with the second slot's product and the whole provider as extras.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServiceDetailInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("pr2", started.getStringExtra(ServiceDetailInfoActivity.PRODUCT_ID));
        assertEquals("张师傅", ((ProviderMeta) started.getSerializableExtra(ServiceDetailInfoActivity.PROVIDER_META)).getName());
    }

    @Test
    public void aRecreatedScreenKeepsOneListOfTheCategory() throws Exception {
        // recreate() tears the activity down and builds it again. Exactly one child in the
        // container shows the list was not added a second time, and the new list still loads the
        // category's single provider.
        ServiceAroundActivity activity = build("11").recreate().get();
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.fl_lsa_container)).getChildCount());
        final LoadMoreListView list = (LoadMoreListView) activity.findViewById(R.id.lmlv_fsa);
        waitFor(() -> rows(list) == 1);
    }

    @Test
    public void loadMorePagesToTheEndAndAnEmptyCategorySaysSo() throws Exception {
        StringBuilder providers = new StringBuilder();
        // Builds 25 providers, p0 to p24, all in category 5. A comma goes before every entry
        // except the first, so the JSON array stays valid.
        for (int i = 0; i < 25; i++) {
            providers.append(i == 0 ? "" : ",").append("{\"provider_id\":\"p").append(i)
                    .append("\",\"name\":\"n").append(i).append("\",\"category_ids\":[\"5\"]}");
        }
        server.seed("{\"providers\":[" + providers + "]}");
        final LoadMoreListView list = (LoadMoreListView) start("5").findViewById(R.id.lmlv_fsa);
        // The first page shows 20 of the 25. Tapping the footer loads the rest, 25 = 20 + 5, after
        // which the footer is GONE.
        waitFor(() -> rows(list) == 20);
        footer(list).performClick();
        waitFor(() -> rows(list) == 25);
        assertEquals(View.GONE, footer(list).getVisibility());

        // Category 6 has no provider in this data, so no data row appears and the footer label
        // changes to the empty message.
        final LoadMoreListView empty = (LoadMoreListView) start("6").findViewById(R.id.lmlv_fsa);
        waitFor(() -> "暂时没有数据".equals(footer(empty).getText().toString()));
        assertEquals(0, rows(empty));
    }
}
