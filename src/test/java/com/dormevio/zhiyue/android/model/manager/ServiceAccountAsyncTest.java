/*
 * Starts each account call of ServiceAccountAsync with a Got callback, idles the main looper until
 * the callback fires, and checks that it ran on the main thread. The helpers build on each other:
 * call waits and returns the raw Got, get rethrows any exception the callback received, and act
 * reduces an action's answer to its code. In that code zero is taken as accepted and any other
 * value as refused. Before each test, the server is seeded from account.json and the app's model
 * is logged in with a manager that pages two rows at a time.
 */
package com.dormevio.zhiyue.android.model.manager;

import android.os.Looper;

import com.dormevio.zhiyue.android.ServerTestBase;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.AccountMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.AddressDetailMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.AddressDetailMetas;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CanFavorMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CanLikeMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CreateOrderMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CreateProviderCategoryMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.IdNameMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.OrderDetailMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.OrderDetailMetas;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.OrderModifyMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.PostReviewMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.ProductModifyMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ReviewMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ReviewMetas;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.view.ayncio.GenericAsyncTask.Callback;
import com.dormevio.zhiyue.android.view.ayncio.ServiceAccountAsync;

import org.apache.http.HttpException;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The account calls of ServiceAccountAsync as a screen makes them, through the manager and the api
 * to the stand-in seeded with account.json, as user u1 (owner of provider p1), two rows a page.
 */
public class ServiceAccountAsyncTest extends ServerTestBase {

    /**
     * The app's own model, which is shared with async, so tests can look at the manager's caches
     * and the user state behind each call.
     */
    ZhiyueModel model;
    ServiceAccountAsync async;

    @Override
    protected String seed() {
        // Replaces the base class's default seed, so every test here starts from the account data.
        return "account.json";
    }

    @Before
    public void logIn() throws Exception {
        ZhiyueApplication app = (ZhiyueApplication) RuntimeEnvironment.getApplication();
        model = app.getZhiyueModel();
        // The JSON holds only a token and no id; providerAndAccount shows that handleTokenChanged
        // then reports the user id as u1.
        model.getUserManager().setUser(JsonParser.getValueEx("{\"token\": \"t-u1\"}", User.class));
        // With two rows a page, three seeded rows span two pages: a first load returns 2 and one
        // load-more adds 1.
        model.getServiceAccountManager().countPerPage = 2;
        async = new ServiceAccountAsync(app);
    }

    @Test
    public void favourites() throws Exception {
        // A toggle trace in which each action is checked by the next query: can-favour is true,
        // favouring answers 0, can-favour turns false, unfavouring answers 0, and it is true
        // again.
        assertTrue(this.<CanFavorMeta>get(cb -> async.productsCanFavor("pr3", cb)).getData().isCan_favor());
        assertEquals(0, act(cb -> async.productsDoFavor("pr3", cb)));
        assertFalse(this.<CanFavorMeta>get(cb -> async.productsCanFavor("pr3", cb)).getData().isCan_favor());
        assertEquals(0, act(cb -> async.productsUndoFavor("pr3", cb)));
        assertTrue(this.<CanFavorMeta>get(cb -> async.productsCanFavor("pr3", cb)).getData().isCan_favor());
    }

    @Test
    public void orders() throws Exception {
        // Sets status 3 on o1 as one of u1's out-orders, then reads it back through getOrder.
        assertEquals(0, act(cb -> async.modifyOrder("o1", new OrderModifyMeta(3), cb)));
        assertEquals(3, this.<OrderDetailMeta>get(cb -> async.getOrder("o1", cb)).getStatus());
        // o2 was placed by u2 on u1's product: not an out-order of u1
        assertNotEquals(0, act(cb -> async.modifyOrder("o2", new OrderModifyMeta(3), cb)));
        // Uses call rather than get, so the exception stays in the Got for inspection instead of
        // being thrown.
        Got<OrderDetailMeta> other = call(cb -> async.getOrder("o2", cb));
        assertTrue(other.e instanceof HttpException);

        // forceRemote is false; the first page holds 2 of u1's 3 in-orders.
        OrderDetailMetas in = get(cb -> async.loadFirstInOrders(false, cb));
        assertEquals(2, in.size());
        Got<OrderDetailMetas> more = call(cb -> async.loadMoreInOrders(cb));
        // count is the number of rows this load added (1), and the list it returns has grown to 3.
        assertEquals(1, more.count);
        assertEquals(3, more.result.size());
        more = call(cb -> async.loadMoreInOrders(cb));
        // Past the last page nothing is added, so count is 0.
        assertEquals(0, more.count);
        assertEquals(0, act(cb -> async.modifyInOrder("o2", new OrderModifyMeta(1), cb)));
        // getInOrder answers with a list, and its first entry carries the status 1 just set on o2.
        assertEquals(1, this.<OrderDetailMetas>get(cb -> async.getInOrder("o2", cb)).getData().get(0).getStatus());
        // The same status change is refused for o1, which belongs to u1's out-orders.
        assertNotEquals(0, act(cb -> async.modifyInOrder("o1", new OrderModifyMeta(1), cb)));

        assertEquals(0, act(cb -> async.createOrder(new CreateOrderMeta("pr3", 2), cb)));
        // Called on the manager directly, on the test thread. After the new pr3 order, the first
        // page of out-orders is expected to hold two rows, with the new order second.
        OrderDetailMetas out = model.getServiceAccountManager().loadFirstOrderDetailMetas();
        assertEquals(2, out.size());
        assertEquals(60, out.getData().get(1).getPrice(), 0);
    }

    @Test
    public void providerAndAccount() throws Exception {
        // A valid token: the call answers true and fills in the model's user id.
        assertTrue(get(cb -> async.handleTokenChanged(cb)));
        assertEquals("u1", model.getUserId());
        // An id paired with an unknown token makes handleTokenChanged answer false and leaves the
        // model anonymous.
        model.getUserManager().setUser(JsonParser.getValueEx("{\"id\": \"u1\", \"token\": \"stale\"}", User.class));
        assertFalse(get(cb -> async.handleTokenChanged(cb)));
        assertTrue(model.isUserAnonymous());
        // Logs back in so the remaining calls are made as u1.
        model.getUserManager().setUser(JsonParser.getValueEx("{\"token\": \"t-u1\"}", User.class));
        AccountMeta account = get(cb -> async.getAccount(cb));
        assertEquals("p1", account.getProvider_id());
        // Totals of 2 out-orders and 3 in-orders, the same counts the paging in orders walks
        // through.
        assertEquals(2, account.getTotal_order());
        assertEquals(3, account.getTotal_in_order());

        assertEquals(2, provider().getProducts().size());
        ProviderMeta renamed = meta("{\"name\": \"张工\"}", ProviderMeta.class);
        // modifyProvider sends a partial change: the name is replaced and the description is kept.
        assertEquals(0, act(cb -> async.modifyProvider(renamed, cb)));
        assertEquals("张工", provider().getName());
        assertEquals("保洁", provider().getDescription());
        ProviderMeta replaced = meta("{\"name\": \"张师傅\"}", ProviderMeta.class);
        // updateProvider replaces the whole record, so the description, absent from the JSON,
        // reads null afterwards.
        assertEquals(0, act(cb -> async.updateProvider(replaced, cb)));
        assertEquals("张师傅", provider().getName());
        assertNull(provider().getDescription());
    }

    @Test
    public void providerCategories() throws Exception {
        // Adding category "2" is accepted and "9" is refused. Deleting "1" succeeds once and is
        // refused the second time, which leaves a single category.
        assertEquals(0, act(cb -> async.createProviderCategory(new CreateProviderCategoryMeta("2"), cb)));
        assertNotEquals(0, act(cb -> async.createProviderCategory(new CreateProviderCategoryMeta("9"), cb)));
        assertEquals(0, act(cb -> async.deleteProviderCategory("1", cb)));
        assertNotEquals(0, act(cb -> async.deleteProviderCategory("1", cb)));
        assertEquals(1, provider().getProvider_categories().size());
        assertEquals("维修", provider().getProvider_categories().get(0).getName());
    }

    @Test
    public void products() throws Exception {
        ProductMeta created = meta("{\"title\": \"新品\", \"price\": 10}", ProductMeta.class);
        assertEquals(0, act(cb -> async.createProduct(created, cb)));
        ProductMetas first = get(cb -> async.loadFirstProducts(false, cb));
        // Two seeded products plus the new one make 3. The first page holds 2, load-more adds 1
        // and reports no further page, and the created product sits at index 2.
        assertEquals(2, first.size());
        Got<ProductMetas> more = call(cb -> async.loadMoreProducts(cb));
        assertEquals(1, more.count);
        assertFalse(more.result.getPage().hasMore());
        String id = more.result.getData().get(2).getProduct_id();

        // A partial change of the price only: the price becomes 12 and the title is kept.
        assertEquals(0, act(cb -> async.modifyProduct(id, new ProductModifyMeta(12), cb)));
        assertEquals(12, product(id).getData().getPrice(), 0);
        assertEquals("新品", product(id).getData().getTitle());
        ProductMeta replaced = meta("{\"title\": \"改名\"}", ProductMeta.class);
        // A full replace without a price, so the price reads 0 afterwards.
        assertEquals(0, act(cb -> async.updateProduct(id, replaced, cb)));
        assertEquals("改名", product(id).getData().getTitle());
        assertEquals(0, product(id).getData().getPrice(), 0);
        assertEquals(0, act(cb -> async.deleteProduct(id, cb)));
        // After the delete, getProduct answers normally but with a nonzero code, not with an
        // exception.
        assertNotEquals(0, product(id).getCode());
        assertNotEquals(0, act(cb -> async.deleteProduct("pr3", cb)));
        // the cached list stays until forceRemote
        assertSame(first, this.<ProductMetas>get(cb -> async.loadFirstProducts(false, cb)));
        // forceRemote refetches from the server: 3 products less the deleted one leaves 2, which
        // fit one page, so hasMore is false.
        ProductMetas fresh = get(cb -> async.loadFirstProducts(true, cb));
        assertFalse(fresh.getPage().hasMore());

        // Liking has no undo here: can-like goes from true to false after one like.
        assertTrue(this.<CanLikeMeta>get(cb -> async.productsCanLike("pr3", cb)).getData().isCan_like());
        assertEquals(0, act(cb -> async.productsDoLike("pr3", cb)));
        assertFalse(this.<CanLikeMeta>get(cb -> async.productsCanLike("pr3", cb)).getData().isCan_like());
    }

    @Test
    public void reviews() throws Exception {
        // A review on pr1 is accepted and one on pr9 is refused.
        assertEquals(0, act(cb -> async.postReview(new PostReviewMeta("pr1", "很好"), cb)));
        assertNotEquals(0, act(cb -> async.postReview(new PostReviewMeta("pr9", "很好"), cb)));
        ReviewMetas first = get(cb -> async.loadFirstReviewMetas(false, cb));
        assertEquals(2, first.size());
        // Load-more adds the one review just posted, at index 2, carrying the nickname of the
        // logged-in user's seeded profile.
        Got<ReviewMetas> more = call(cb -> async.loadMoreReviewMetas(cb));
        assertEquals(1, more.count);
        ReviewMeta posted = more.result.getData().get(2);
        assertEquals("小明", posted.getNickname());
        assertEquals("很好", posted.getText());

        assertEquals(0, act(cb -> async.deleteReview("r1", cb)));
        // Deleting r1 is accepted and r2 is refused, so the forced reload holds 2 rows on a single
        // page.
        assertNotEquals(0, act(cb -> async.deleteReview("r2", cb)));
        ReviewMetas fresh = get(cb -> async.loadFirstReviewMetas(true, cb));
        assertEquals("快", fresh.getData().get(0).getText());
        assertFalse(fresh.getPage().hasMore());
    }

    @Test
    public void addresses() throws Exception {
        // The id is null on create, and the ids to use later are read back from the list.
        assertEquals(0, act(cb -> async.createAddress(new AddressDetailMeta(null, "家", "138", "荔湾路1号"), cb)));
        assertEquals(0, act(cb -> async.createAddress(new AddressDetailMeta(null, "公司", "138", "天河路2号"), cb)));
        List<AddressDetailMeta> list = addressList();
        // The first address created is expected to become the default, and the second not.
        assertTrue(list.get(0).isDefault());
        assertFalse(list.get(1).isDefault());
        String home = list.get(0).getAddress_id();
        String work = list.get(1).getAddress_id();
        // Moving the default to work clears the flag on home.
        assertEquals(0, act(cb -> async.setDefaultAddress(work, cb)));
        assertFalse(addressList().get(0).isDefault());
        assertTrue(addressList().get(1).isDefault());
        assertEquals(0, act(cb -> async.modifyAddress(new AddressDetailMeta(home, "老家", "138", "荔湾路3号"), cb)));
        // Deleting work, which is the default at that point, leaves home as the only address and
        // as the default again. Deleting a1 is refused.
        assertEquals(0, act(cb -> async.deleteAddress(work, cb)));
        assertNotEquals(0, act(cb -> async.deleteAddress("a1", cb)));
        list = addressList();
        assertEquals(1, list.size());
        assertEquals("老家", list.get(0).getName());
        assertTrue(list.get(0).isDefault());

        // Each list is looked up by an id taken from the one before: the first province's cities,
        // then that first city's areas.
        ArrayList<IdNameMeta> provinces = get(cb -> async.getProvinceList(cb));
        assertEquals("广西", provinces.get(1).getName());
        ArrayList<IdNameMeta> cities = get(cb -> async.getCityList(provinces.get(0).getId(), cb));
        assertEquals("深圳", cities.get(1).getName());
        ArrayList<IdNameMeta> districts = get(cb -> async.getAreaList(cities.get(0).getId(), cb));
        assertEquals("荔湾", districts.get(0).getName());
    }

    ProviderMeta provider() throws Exception {
        // Unwraps the provider from its response, and rethrows through get if the call failed.
        return this.<ProviderRespMeta>get(cb -> async.getProvider(cb)).getData();
    }

    ProductRespMeta product(String id) throws Exception {
        return get(cb -> async.getProduct(id, cb));
    }

    List<AddressDetailMeta> addressList() throws Exception {
        return this.<AddressDetailMetas>get(cb -> async.listAddress(cb)).getData();
    }

    static <T> T meta(String json, Class<T> clazz) throws Exception {
        return JsonParser.getValueEx(json, clazz);
    }

    /**
     * A lambda that starts one async call on the given callback.
     */
    interface Call<T> {
        void start(Callback<T> callback);
    }

    /** What the callback got, and whether it came on the main thread. */
    static class Got<T> implements Callback<T> {
        /**
         * Set last in handle, after every other field. waitFor watches it, so once it is true the
         * other fields are already filled.
         */
        boolean done;
        boolean main;
        /**
         * The exception the call ended with, or null on success.
         */
        Exception e;
        T result;
        /**
         * The count the call reported; for load-more calls, the tests read it as the number of
         * rows added.
         */
        int count;

        @Override
        public void onBegin() {
        }

        @Override
        public void handle(Exception e, T result, int count) {
            this.e = e;
            this.result = result;
            this.count = count;
            // Checked by call: the callback must arrive on the main looper's thread, which is
            // where a screen would update its views.
            main = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }
    }

    <T> Got<T> call(Call<T> call) throws Exception {
        Got<T> got = new Got<>();
        call.start(got);
        // Waits only while waitFor idles the main looper, so the callback can be delivered on it.
        waitFor(() -> got.done);
        assertTrue(got.main);
        return got;
    }

    <T> T get(Call<T> call) throws Exception {
        Got<T> got = call(call);
        if (got.e != null) {
            // Rethrows the callback's exception, so a failed call fails the test unless the test
            // uses call instead.
            throw got.e;
        }
        return got.result;
    }

    /** The code of an action's answer. */
    int act(Call<ActionMessage> call) throws Exception {
        // The code of the answer is read straight off the result, so a call that failed with an
        // exception throws here instead of returning a code.
        return get(call).getCode();
    }
}
