/*
 * Opens ServiceOrderListActivity and checks that choosing a status tag clears a running refresh,
 * recolours the tag and leaves the list without rows.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ServerTestBase;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceAroundActivityTest.rows;
import static org.junit.Assert.assertEquals;

/**
 * J9 order list: its own layout with the status tags over the list; a tag change ends the refresh.
 */
public class ServiceOrderListActivityTest extends ServerTestBase {

    @Test
    public void opensWithTagsAndATagChangeEndsTheRefresh() throws Exception {
        ServiceOrderListActivity activity = Robolectric.setupActivity(ServiceOrderListActivity.class);
        ViewGroup tags = (ViewGroup) activity.findViewById(R.id.ll_tag_lsol);
        assertEquals(4, tags.getChildCount());
        LoadMoreListView list = (LoadMoreListView) activity.findViewById(R.id.lmlv_lsol);
        list.setRefreshing(true);
        // The refresh was switched on just before the click. The header's first child at position
        // 0 being GONE afterwards shows that the third tag's click turned the refresh off. The tag
        // also takes the selected colour, and no order rows are present.
        tags.getChildAt(2).performClick();
        assertEquals(ViewGroup.GONE, ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0).getVisibility());
        assertEquals(activity.getResources().getColor(R.color.iOS7_g__district), ((TextView) tags.getChildAt(2)).getCurrentTextColor());
        assertEquals(0, rows(list));
    }
}
