/*
 * Starts address, region, product, order, provider, account, favor, like and review operations
 * asynchronously, plus a token-change step. Each public method builds a fresh GenericAsyncTask
 * whose query makes one manager call, or a short fixed sequence of them, and stores the return
 * value in result.result. setCallback is chained before execute, so the callback is in place when
 * the task runs. Paged lists keep their state inside ServiceAccountManager: a loadFirst call
 * starts a list, optionally after clearing it, and loadMore calls extend it and also report a
 * count alongside the manager's current list.
 */
package com.dormevio.zhiyue.android.view.ayncio;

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
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ReviewMetas;
import com.dormevio.zhiyue.android.view.ayncio.GenericAsyncTask.Callback;

import java.util.ArrayList;

public class ServiceAccountAsync {

    /**
     * Read only by the constructor to obtain the model; no method here uses it afterwards.
     */
    final ZhiyueApplication zhiyueApplication;
    /**
     * Obtained once at construction; every task below goes through this same reference.
     */
    final ZhiyueModel zhiyueModel;

    /**
     * The model is fetched from the application here, so the application must already hold one
     * when this object is created.
     */
    public ServiceAccountAsync(ZhiyueApplication zhiyueApplication) {
        this.zhiyueApplication = zhiyueApplication;
        this.zhiyueModel = zhiyueApplication.getZhiyueModel();
    }

    /**
     * Runs the user manager's token-change handling and hands its Boolean to the callback; this is
     * the only method that goes through getUserManager instead of getServiceAccountManager.
     */
    public void handleTokenChanged(Callback<Boolean> callback) {
        new GenericAsyncTask<Boolean>() {
            @Override
            protected void query(Result result) throws Exception {
                result.result = zhiyueModel.getUserManager().handleTokenChanged();
            }
        }.setCallback(callback).execute();
    }

    /**
     * Takes no arguments; the callback receives the AddressDetailMetas that the manager's
     * listAddress returns.
     */
    public void listAddress(Callback<AddressDetailMetas> callback) {
        new GenericAsyncTask<AddressDetailMetas>() {

            @Override
            protected void query(Result result) throws Exception {
                result.result = zhiyueModel.getServiceAccountManager().listAddress();
            }
        }.setCallback(callback).execute();
    }

    /**
     * The meta is captured by the anonymous task, hence final, and is read when query runs; if the
     * object is changed before then, the changed object is what gets sent.
     */
    public void createAddress(final AddressDetailMeta addressDetailMeta, Callback<ActionMessage> callback) {
        new GenericAsyncTask<ActionMessage>() {

            @Override
            protected void query(Result result) throws Exception {
                result.result = zhiyueModel.getServiceAccountManager().createAddress(addressDetailMeta);
            }
        }.setCallback(callback).execute();
    }

    /**
     * Sends the whole AddressDetailMeta to the manager's modifyAddress, the same shape as
     * createAddress, and reports the outcome as an ActionMessage.
     */
    public void modifyAddress(final AddressDetailMeta addressDetailMeta, Callback<ActionMessage> callback) {
        new GenericAsyncTask<ActionMessage>() {

            @Override
            protected void query(Result result) throws Exception {
                result.result = zhiyueModel.getServiceAccountManager().modifyAddress(addressDetailMeta);
            }
        }.setCallback(callback).execute();
    }

    /**
     * Needs only the address id; the ActionMessage in the callback carries the outcome.
     */
    public void deleteAddress(final String id, Callback<ActionMessage> callback) {
        new GenericAsyncTask<ActionMessage>() {

            @Override
            protected void query(Result result) throws Exception {
                result.result = zhiyueModel.getServiceAccountManager().deleteAddress(id);
            }
        }.setCallback(callback).execute();
    }

    /**
     * Like deleteAddress, this takes only the id and reports an ActionMessage.
     */
    public void setDefaultAddress(final String id, Callback<ActionMessage> callback) {
        new GenericAsyncTask<ActionMessage>() {

            @Override
            protected void query(Result result) throws Exception {
                result.result = zhiyueModel.getServiceAccountManager().setDefaultAddress(id);
            }
        }.setCallback(callback).execute();
    }

    /**
     * Regions are read in three levels: provinces here, then cities for a province id, then areas
     * for a city id.
     */
    public void getProvinceList(Callback<ArrayList<IdNameMeta>> callback) {
        new GenericAsyncTask<ArrayList<IdNameMeta>>() {
            @Override
            protected void query(Result result) throws Exception {
                // addressesAreas must report true before the province list is read; when it
                // returns false, result.result is never assigned, so this task supplies no list to
                // the callback.
                boolean init = zhiyueModel.getServiceAccountManager().addressesAreas();
                if (init) {
                    result.result = zhiyueModel.getServiceAccountManager()
                            .getProvinceList();
                }
            }
        }.setCallback(callback).execute();
    }

    /**
     * Unlike getProvinceList, this makes no addressesAreas call first; provinceId goes straight to
     * the manager.
     */
    public void getCityList(final String provinceId,
                            Callback<ArrayList<IdNameMeta>> callback) {
        new GenericAsyncTask<ArrayList<IdNameMeta>>() {

            @Override
            protected void query(Result result) throws Exception {
                result.result = zhiyueModel.getServiceAccountManager()
                        .getCityList(provinceId);
            }
        }.setCallback(callback).execute();
    }

    /**
     * Same as getCityList one level down: cityId selects which areas come back.
     */
    public void getAreaList(final String cityId,
                            Callback<ArrayList<IdNameMeta>> callback) {
        new GenericAsyncTask<ArrayList<IdNameMeta>>() {

            @Override
            protected void query(Result result) throws Exception {
                result.result = zhiyueModel.getServiceAccountManager()
                        .getAreaList(cityId);
            }
        }.setCallback(callback).execute();
    }

    /**
     * Returns a CanFavorMeta for the product, the status read that pairs with productsDoFavor and
     * productsUndoFavor.
     */
    public void productsCanFavor(final String productId,
                                 Callback<CanFavorMeta> callback) {
        new GenericAsyncTask<CanFavorMeta>() {

            @Override
            protected void query(Result result) throws Exception {
                result.result = zhiyueModel.getServiceAccountManager()
                        .productsCanFavor(productId);
            }
        }.setCallback(callback).execute();
    }

    /**
     * Favoring and unfavoring both take only the product id and report an ActionMessage.
     */
    public void productsDoFavor(final String productId,
                                Callback<ActionMessage> callback) {
        new GenericAsyncTask<ActionMessage>() {

            @Override
            protected void query(Result result) throws Exception {
                result.result = zhiyueModel.getServiceAccountManager().productsDoFavor(
                        productId);
            }
        }.setCallback(callback).execute();
    }

    public void productsUndoFavor(final String productId,
                                  Callback<ActionMessage> callback) {
        new GenericAsyncTask<ActionMessage>() {

            @Override
            protected void query(Result result) throws Exception {
                result.result = zhiyueModel.getServiceAccountManager()
                        .productsUndoFavor(productId);
            }
        }.setCallback(callback).execute();
    }

    /**
     * Reads one order as an OrderDetailMeta; getInOrder, by contrast, yields an OrderDetailMetas.
     */
    public void getOrder(final String order_id, Callback<OrderDetailMeta> callback) {
        new GenericAsyncTask<OrderDetailMeta>() {

            @Override
            protected void query(Result result) throws Exception {
                result.result = zhiyueModel.getServiceAccountManager().getOrder(order_id);
            }
        }.setCallback(callback).execute();
    }

    /**
     * order_id picks the order and OrderModifyMeta carries the change; modifyInOrder has the same
     * arguments but calls a separate manager method.
     */
    public void modifyOrder(final String order_id, final OrderModifyMeta orderModifyMeta, Callback<ActionMessage> callback) {
        new GenericAsyncTask<ActionMessage>() {

            @Override
            protected void query(Result result) throws Exception {
                result.result = zhiyueModel.getServiceAccountManager().modifyOrder(order_id, orderModifyMeta);
            }
        }.setCallback(callback).execute();
    }

    /**
     * Provider data comes back wrapped in ProviderRespMeta, while modifyProvider and
     * updateProvider both send a bare ProviderMeta.
     */
    public void getProvider(Callback<ProviderRespMeta> callback) {
        new GenericAsyncTask<ProviderRespMeta>() {

            @Override
            protected void query(Result result) throws Exception {
                result.result = zhiyueModel.getServiceAccountManager().getProvider();
            }
        }.setCallback(callback).execute();
    }

    /**
     * modifyProvider and updateProvider take the same ProviderMeta argument and differ only in
     * which manager method they call.
     */
    public void modifyProvider(final ProviderMeta providerMeta, Callback<ActionMessage> callback) {
        new GenericAsyncTask<ActionMessage>() {

            @Override
            protected void query(Result result) throws Exception {
                result.result = zhiyueModel.getServiceAccountManager().modifyProvider(providerMeta);
            }
        }.setCallback(callback).execute();
    }

    public void updateProvider(final ProviderMeta providerMeta, Callback<ActionMessage> callback) {
        new GenericAsyncTask<ActionMessage>() {

            @Override
            protected void query(Result result) throws Exception {
                result.result = zhiyueModel.getServiceAccountManager().updateProvider(providerMeta);
            }
        }.setCallback(callback).execute();
    }


    /**
     * Hands the callback the AccountMeta from the manager's getAccount.
     */
    public void getAccount(Callback<AccountMeta> callback) {
        new GenericAsyncTask<AccountMeta>() {
            @Override
            protected void query(Result result) throws Exception {
                result.result = zhiyueModel.getServiceAccountManager().getAccount();
            }
        }.setCallback(callback).execute();
    }

    /**
     * Category creation sends a full CreateProviderCategoryMeta; deletion below needs only
     * category_id.
     */
    public void createProviderCategory(final CreateProviderCategoryMeta createProviderCategoryMeta, Callback<ActionMessage> callback) {
        new GenericAsyncTask<ActionMessage>() {
            @Override
            protected void query(Result result) throws Exception {
                result.result = zhiyueModel.getServiceAccountManager().createProviderCategory(createProviderCategoryMeta);
            }
        }.setCallback(callback).execute();
    }

    public void deleteProviderCategory(final String category_id, Callback<ActionMessage> callback) {
        new GenericAsyncTask<ActionMessage>() {
            @Override
            protected void query(Result result) throws Exception {
                result.result = zhiyueModel.getServiceAccountManager().deleteProviderCategory(category_id);
            }
        }.setCallback(callback).execute();
    }

    /**
     * createProduct sends a ProductMeta alone; updateProduct sends the same type with a
     * product_id, and modifyProduct a ProductModifyMeta with a product_id.
     */
    public void createProduct(final ProductMeta productMeta, Callback<ActionMessage> callback) {
        new GenericAsyncTask<ActionMessage>() {
            @Override
            protected void query(Result result) throws Exception {
                result.result = zhiyueModel.getServiceAccountManager().createProduct(productMeta);
            }
        }.setCallback(callback).execute();
    }

    /**
     * Starts the product list that loadMoreProducts later extends.
     */
    public void loadFirstProducts(final boolean forceRemote, Callback<ProductMetas> callback) {
        new GenericAsyncTask<ProductMetas>() {
            @Override
            protected void query(Result result) throws Exception {
                // With forceRemote true the manager's stored products are cleared before
                // loadFirstProducts runs; with false, loading runs against whatever the manager
                // already holds.
                if (forceRemote) {
                    zhiyueModel.getServiceAccountManager().clearProductMetas();
                }
                result.result = zhiyueModel.getServiceAccountManager().loadFirstProducts();
            }
        }.setCallback(callback).execute();
    }

    public void loadMoreProducts(Callback<ProductMetas> callback) {
        new GenericAsyncTask<ProductMetas>() {
            @Override
            protected void query(Result result) throws Exception {
                // count takes loadMoreProducts' return value, and the list is then read from
                // getProductMetas rather than from the load call; reading it second means it
                // reflects whatever the load changed.
                result.count = zhiyueModel.getServiceAccountManager().loadMoreProducts();
                result.result = zhiyueModel.getServiceAccountManager().getProductMetas();
            }
        }.setCallback(callback).execute();
    }

    /**
     * Incoming orders follow the same first-page pattern as products, with their own clear and
     * load calls.
     */
    public void loadFirstInOrders(final boolean forceRemote, Callback<OrderDetailMetas> callback) {
        new GenericAsyncTask<OrderDetailMetas>() {
            @Override
            protected void query(Result result) throws Exception {
                // Clearing must come before loadFirstInOrders so the load starts from an empty
                // stored list.
                if (forceRemote) {
                    zhiyueModel.getServiceAccountManager().clearInOrderDetailMetas();
                }
                result.result = zhiyueModel.getServiceAccountManager().loadFirstInOrders();
            }
        }.setCallback(callback).execute();
    }

    public void loadMoreInOrders(Callback<OrderDetailMetas> callback) {
        new GenericAsyncTask<OrderDetailMetas>() {
            @Override
            protected void query(Result result) throws Exception {
                // As with products, the count comes from loadMoreInOrders and the list is read
                // afterwards from getInOrderDetailMetas.
                result.count = zhiyueModel.getServiceAccountManager().loadMoreInOrders();
                result.result = zhiyueModel.getServiceAccountManager().getInOrderDetailMetas();
            }
        }.setCallback(callback).execute();
    }

    /**
     * Fetches a single incoming order by id.
     */
    public void getInOrder(final String order_id, Callback<OrderDetailMetas> callback) {
        // Unlike getOrder, whose result is one OrderDetailMeta, this task's result is an
        // OrderDetailMetas.
        new GenericAsyncTask<OrderDetailMetas>() {
            @Override
            protected void query(Result result) throws Exception {
                result.result = zhiyueModel.getServiceAccountManager().getInOrder(order_id);
            }
        }.setCallback(callback).execute();

    }

    /**
     * Same arguments as modifyOrder, but the change goes through the manager's modifyInOrder.
     */
    public void modifyInOrder(final String order_id, final OrderModifyMeta orderModifyMeta, Callback<ActionMessage> callback) {
        new GenericAsyncTask<ActionMessage>() {
            @Override
            protected void query(Result result) throws Exception {
                result.result = zhiyueModel.getServiceAccountManager().modifyInOrder(order_id, orderModifyMeta);
            }
        }.setCallback(callback).execute();
    }

    /**
     * Order creation sends a CreateOrderMeta, and the callback gets only an ActionMessage back.
     */
    public void createOrder(final CreateOrderMeta orderMeta, Callback<ActionMessage> callback) {
        new GenericAsyncTask<ActionMessage>() {
            @Override
            protected void query(Result result) throws Exception {
                result.result = zhiyueModel.getServiceAccountManager().createOrder(orderMeta);
            }
        }.setCallback(callback).execute();
    }

    /**
     * The product read by product_id arrives wrapped in ProductRespMeta.
     */
    public void getProduct(final String product_id, Callback<ProductRespMeta> callback) {
        new GenericAsyncTask<ProductRespMeta>() {
            @Override
            protected void query(Result result) throws Exception {
                result.result = zhiyueModel.getServiceAccountManager().getProduct(product_id);
            }
        }.setCallback(callback).execute();
    }

    /**
     * The task's result type and the callback's are both ActionMessage, as in createProduct, so
     * the callback receives whatever modifyProduct returns.
     */
    public void modifyProduct(final String product_id, final ProductModifyMeta productModifyMeta, Callback<ActionMessage> callback) {
        new GenericAsyncTask<ActionMessage>() {
            @Override
            protected void query(Result result) throws Exception {
                result.result = zhiyueModel.getServiceAccountManager().modifyProduct(product_id, productModifyMeta);
            }
        }.setCallback(callback).execute();
    }

    /**
     * Deletion needs only product_id and reports an ActionMessage.
     */
    public void deleteProduct(final String product_id, Callback<ActionMessage> callback) {
        new GenericAsyncTask<ActionMessage>() {
            @Override
            protected void query(Result result) throws Exception {
                result.result = zhiyueModel.getServiceAccountManager().deleteProduct(product_id);
            }
        }.setCallback(callback).execute();
    }

    /**
     * Sends a full ProductMeta for the given id, where modifyProduct sends a ProductModifyMeta.
     */
    public void updateProduct(final String product_id, final ProductMeta productMeta, Callback<ActionMessage> callback) {
        new GenericAsyncTask<ActionMessage>() {
            @Override
            protected void query(Result result) throws Exception {
                result.result = zhiyueModel.getServiceAccountManager().updateProduct(product_id, productMeta);
            }
        }.setCallback(callback).execute();
    }

    /**
     * Returns a CanLikeMeta for the product, the status read that pairs with productsDoLike.
     */
    public void productsCanLike(final String product_id, Callback<CanLikeMeta> callback) {
        new GenericAsyncTask<CanLikeMeta>() {
            @Override
            protected void query(Result result) throws Exception {
                result.result = zhiyueModel.getServiceAccountManager().productsCanLike(product_id);
            }
        }.setCallback(callback).execute();
    }

    /**
     * Takes only the product id and reports the outcome as an ActionMessage.
     */
    public void productsDoLike(final String product_id, Callback<ActionMessage> callback) {
        new GenericAsyncTask<ActionMessage>() {
            @Override
            protected void query(Result result) throws Exception {
                result.result = zhiyueModel.getServiceAccountManager().productsDoLike(product_id);
            }
        }.setCallback(callback).execute();
    }

    /**
     * Sends a PostReviewMeta; review lists are read through loadFirstReviewMetas and
     * loadMoreReviewMetas.
     */
    public void postReview(final PostReviewMeta postReviewMeta, Callback<ActionMessage> callback) {
        new GenericAsyncTask<ActionMessage>() {
            @Override
            protected void query(Result result) throws Exception {
                result.result = zhiyueModel.getServiceAccountManager().postReview(postReviewMeta);
            }
        }.setCallback(callback).execute();
    }

    /**
     * Starts the review list using the same first-page pattern as products and incoming orders.
     */
    public void loadFirstReviewMetas(final boolean forceRemote, Callback<ReviewMetas> callback) {
        new GenericAsyncTask<ReviewMetas>() {
            @Override
            protected void query(Result result) throws Exception {
                // clearReviewMetas runs before loadFirstReviewMetas, so a forced load does not
                // start from the reviews already stored.
                if (forceRemote) {
                    zhiyueModel.getServiceAccountManager().clearReviewMetas();
                }
                result.result = zhiyueModel.getServiceAccountManager().loadFirstReviewMetas();
            }
        }.setCallback(callback).execute();
    }

    public void loadMoreReviewMetas(Callback<ReviewMetas> callback) {
        new GenericAsyncTask<ReviewMetas>() {
            @Override
            protected void query(Result result) throws Exception {
                // The count comes from loadMoreReviewMetas, and the list is read afterwards from
                // getReviewMetas.
                result.count = zhiyueModel.getServiceAccountManager().loadMoreReviewMetas();
                result.result = zhiyueModel.getServiceAccountManager().getReviewMetas();
            }
        }.setCallback(callback).execute();
    }

    /**
     * Makes no clearReviewMetas call, so a caller that needs a fresh review list afterwards can
     * call loadFirstReviewMetas with forceRemote true.
     */
    public void deleteReview(final String review_id, Callback<ActionMessage> callback) {
        new GenericAsyncTask<ActionMessage>() {
            @Override
            protected void query(Result result) throws Exception {
                result.result = zhiyueModel.getServiceAccountManager().deleteReview(review_id);
            }
        }.setCallback(callback).execute();
    }


}
