/*
 * Tests ServiceAccountManager directly on a ZhiyueApi that points at the app's server root and
 * carries u1's token. The manager's blocking methods are called on the test thread, with no async
 * layer or main looper. With two rows a page, it checks that load-more stops at the last page and
 * that a first load returns the cached list until it is cleared. It also checks how province, city
 * and area lists are looked up by parent id, including a country the seed lacks.
 */
package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ServerTestBase;
import com.dormevio.zhiyue.android.api.ZhiyueApi;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CreateOrderMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.IdNameMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.OrderDetailMetas;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The manager's paging and area-tree rules, on a ZhiyueApi to the stand-in seeded with
 * account.json, as user u1.
 */
public class ServiceAccountManagerTest extends ServerTestBase {

    ServiceAccountManager manager;

    @Override
    protected String seed() {
        return "account.json";
    }

    @Before
    public void createManager() {
        // The token is set on the api itself, so no user manager takes part.
        ZhiyueApi api = new ZhiyueApi(RuntimeEnvironment.getApplication().getString(R.string.server_root));
        api.setToken("t-u1");
        manager = new ServiceAccountManager(api);
        manager.countPerPage = 2;
    }

    @Test
    public void pagingStopsAtTheLastPageAndKeepsTheCache() throws Exception {
        // u1's service orders: o1 and these two (o5 is of another product type)
        manager.createOrder(new CreateOrderMeta("pr1", 1));
        manager.createOrder(new CreateOrderMeta("pr2", 3));
        // Three orders at two a page: the first load gives 2, the next load-more adds 1, and the
        // one after adds 0.
        OrderDetailMetas orders = manager.loadFirstOrderDetailMetas();
        assertEquals(2, orders.size());
        assertEquals(1, manager.loadMoreOrderDetailMetas());
        assertEquals(240, orders.getData().get(2).getPrice(), 0);
        assertFalse(orders.getPage().hasMore());
        assertEquals(0, manager.loadMoreOrderDetailMetas());

        manager.createOrder(new CreateOrderMeta("pr1", 1));
        // A new order on the server leaves the cached list untouched: the same object comes back,
        // still with 3 rows.
        assertSame(orders, manager.loadFirstOrderDetailMetas());
        assertEquals(3, orders.size());
        // without a cache, loading more loads the first page
        manager.clearOrderDetailMetas();
        // o1 plus three created orders makes 4. Reloading the first page gives 2 rows, with more
        // pages left.
        assertEquals(2, manager.loadMoreOrderDetailMetas());
        assertTrue(manager.getOrderDetailMetas().getPage().hasMore());
    }

    @Test
    public void areaTree() throws Exception {
        // True for the manager's default country, whose area lists the later calls then read.
        assertTrue(manager.addressesAreas());
        assertEquals("广东,广西", names(manager.getProvinceList()));
        assertEquals("广州,深圳", names(manager.getCityList("4400")));
        // An id with no cities gives null, not an empty list.
        assertNull(manager.getCityList("4500"));
        assertEquals("荔湾", names(manager.getAreaList("4401")));
        // an area whose parent is no province goes to the districts, known city or not
        assertEquals("兴宁", names(manager.getAreaList("4501")));

        ServiceAccountManager unknown = new ServiceAccountManager(manager.api);
        // A country missing from the seed: addressesAreas answers false and the province list is
        // null.
        unknown.defaultCountryId = "99";
        assertFalse(unknown.addressesAreas());
        assertNull(unknown.getProvinceList());
    }

    /**
     * Joins the names in list order, so the assertions also check the order.
     */
    static String names(List<IdNameMeta> list) {
        List<String> names = new ArrayList<>();
        for (IdNameMeta meta : list) {
            names.add(meta.getName());
        }
        return String.join(",", names);
    }
}
