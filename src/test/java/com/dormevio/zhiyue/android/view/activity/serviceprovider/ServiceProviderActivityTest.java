/*
 * Starts ServiceProviderActivity and checks that its four tabs and the ViewPager stay in step in
 * both directions, then checks the category page at pager child 0. That page holds a list of top
 * categories, a grid of the chosen category's subcategories, and a block ll_flst_feed that is
 * visible with the first category and GONE with the second. A grid tap hands the subcategory id to
 * ServiceAroundActivity.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J1 service home and J2 category browsing.
 */
public class ServiceProviderActivityTest extends ServerTestBase {

    @Test
    public void tabsMoveThePagerAndPageChangesHighlightOneTab() throws Exception {
        ServiceProviderActivity activity = Robolectric.setupActivity(ServiceProviderActivity.class);
        assertEquals("服务分类", ((TextView) activity.findViewById(R.id.header_title)).getText().toString());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_service);
        assertEquals(4, pager.getAdapter().getCount());
        int selected = activity.getResources().getColor(R.color.iOS7_g__district);
        int plain = activity.getResources().getColor(R.color.iOS7_b);
        // On start, page 0 is shown and the first tab carries the selected colour.
        assertEquals(selected, ((TextView) activity.findViewById(R.id.tv_main)).getCurrentTextColor());

        // The tab click moves the pager to page 2, and only that tab is coloured as selected.
        activity.findViewById(R.id.tv_commit_skill).performClick();
        assertEquals(2, pager.getCurrentItem());
        int[] tabs = {R.id.tv_main, R.id.tv_category, R.id.tv_commit_skill, R.id.tv_person_center};
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(i == 2 ? selected : plain, ((TextView) activity.findViewById(tabs[i])).getCurrentTextColor());
        }
        // Changing the page in code also recolours the tabs, so the highlight follows the pager
        // and not only the tab clicks.
        pager.setCurrentItem(0);
        assertEquals(selected, ((TextView) activity.findViewById(R.id.tv_main)).getCurrentTextColor());
        assertEquals(plain, ((TextView) activity.findViewById(R.id.tv_commit_skill)).getCurrentTextColor());
    }

    @Test
    public void categoriesLoadAndRowTapsSwapGridHighlightAndBanner() throws Exception {
        ServiceProviderActivity activity = Robolectric.setupActivity(ServiceProviderActivity.class);
        final View page = ((ViewPager) activity.findViewById(R.id.vp_service)).getChildAt(0);
        final ListView list = (ListView) page.findViewById(R.id.mlv_flst);
        final GridView grid = (GridView) page.findViewById(R.id.gvfe_flst);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Robolectric does not lay out list children by itself; populateItems creates them so that
        // getChildAt returns the two rows.
        shadowOf(list).populateItems();
        View row0 = list.getChildAt(0), row1 = list.getChildAt(1);
        assertEquals("家政", ((TextView) row0.findViewById(R.id.tv_ilt_title)).getText().toString());
        assertEquals(View.VISIBLE, row0.findViewById(R.id.view_ilt).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_flst_feed).getVisibility());
        assertEquals(2, grid.getAdapter().getCount());

        // Tapping the second category moves the marker view_ilt to that row, hides the feed block
        // and refills the grid with the second category's two subcategories.
        row1.performClick();
        assertEquals(View.GONE, row0.findViewById(R.id.view_ilt).getVisibility());
        assertEquals(View.VISIBLE, row1.findViewById(R.id.view_ilt).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_flst_feed).getVisibility());
        // Fresh views from the adapter show the same marker state, so the chosen row is kept by
        // the adapter and survives view recycling.
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.view_ilt).getVisibility());
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.view_ilt).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_flst_feed).getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("家电", ((com.dormevio.zhiyue.android.model.meta.serviceProvider.ServiceCategoryMeta)
                grid.getAdapter().getItem(0)).getName());

        shadowOf(grid).populateItems();
        // Tapping the first subcategory starts ServiceAroundActivity with that subcategory's id,
        // 21, as the category extra.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServiceAroundActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("21", started.getStringExtra(ServiceAroundActivity.SAA_CATE_ID));
    }
}
