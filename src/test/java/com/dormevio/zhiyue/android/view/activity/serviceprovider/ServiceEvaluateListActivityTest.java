/*
 * Opens ServiceEvaluateListActivity for a product id and checks its paged review list. It reuses
 * rows and footer from ServiceAroundActivityTest, so it assumes the same list shape: a header at
 * position 0 and a footer label as the first child of the last view. start returns only the list
 * view lmlv_lase, found after a full setup.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ServerTestBase;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceAroundActivityTest.footer;
import static com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceAroundActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J8 reviews: the product's reviews paged, none, a row opens the replies.
 */
public class ServiceEvaluateListActivityTest extends ServerTestBase {

    LoadMoreListView start(String productId) {
        return (LoadMoreListView) Robolectric.buildActivity(ServiceEvaluateListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ServiceEvaluateListActivity.class)
                        .putExtra(ServiceEvaluateListActivity.EVALUATE_PRODUCTID, productId)).setup().get().findViewById(R.id.lmlv_lase);
    }

    @Test
    public void reviewsOfTheProductAndARowOpensTheReplies() throws Exception {
        final LoadMoreListView list = start("pr1");
        // pr1 has two reviews; the first sits at position 1, after the header.
        waitFor(() -> rows(list) == 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("王女士", ((TextView) row.findViewById(R.id.tv_ise_name)).getText().toString());
        assertEquals("很干净", ((TextView) row.findViewById(R.id.tv_ise_evaluation)).getText().toString());
        row.performClick();
        Intent replies = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ServiceEvaluateReplyListActivity.class.getName(), replies.getComponent().getClassName());
    }

    @Test
    public void pagesToTheEndAndSaysWhenThereAreNone() throws Exception {
        StringBuilder reviews = new StringBuilder();
        // Builds twenty-three reviews, n0 to n22, all for product x. The first page holds 20, the
        // footer click adds the remaining 3, and after that the footer is GONE.
        for (int i = 0; i < 23; i++) {
            reviews.append(i == 0 ? "" : ",").append("{\"product_id\":\"x\",\"nickname\":\"n").append(i).append("\"}");
        }
        server.seed("{\"reviews\":[" + reviews + "]}");
        final LoadMoreListView list = start("x");
        waitFor(() -> rows(list) == 20);
        footer(list).performClick();
        waitFor(() -> rows(list) == 23);
        assertEquals(View.GONE, footer(list).getVisibility());

        // Product y has no reviews in this data, so the footer label turns to the empty text. That
        // text differs from the one ServiceAroundActivity shows.
        final LoadMoreListView none = start("y");
        waitFor(() -> "暂无数据".equals(footer(none).getText().toString()));
    }
}
