/*
 * Each method starts one GenericAsyncTask that calls the service provider manager off the main
 * thread and hands its answer to the caller's callback on the main thread. First-page calls
 * deliver the manager's return value directly. Load-more calls page first and then read the list
 * back from the manager with a separate getter, so what they deliver is whatever the manager holds
 * at that moment.
 */
package com.dormevio.zhiyue.android.view.ayncio;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ReviewMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ServiceCategoryMetas;
import com.dormevio.zhiyue.android.view.ayncio.GenericAsyncTask.Callback;

/**
 * Thin async facade over the service provider manager, in the form of ServiceAccountAsync. The
 * load-more calls hand the callback the whole list loaded so far and, as count, how many rows the
 * new page added.
 */
public class ServiceProviderAsync {

    /**
     * Kept with the model it supplies.
     */
    final ZhiyueApplication zhiyueApplication;
    final ZhiyueModel zhiyueModel;

    public ServiceProviderAsync(ZhiyueApplication zhiyueApplication) {
        this.zhiyueApplication = zhiyueApplication;
        // Read once here, so this instance keeps using the same model for every call.
        this.zhiyueModel = zhiyueApplication.getZhiyueModel();
    }

    public void getCategories(final String parentId, final int level, Callback<ServiceCategoryMetas> callback) {
        new GenericAsyncTask<ServiceCategoryMetas>() {
            @Override
            protected void query(Result result) throws Exception {
                result.result = zhiyueModel.getServiceProviderManager().getCategories(parentId, level);
            }
        }.setCallback(callback).execute();
    }

    public void loadFirstProviders(final boolean forceRemote, final String categoryId, final int sort, final String keyword,
                                   final String areaId, Callback<ProviderMetas> callback) {
        new GenericAsyncTask<ProviderMetas>() {
            @Override
            protected void query(Result result) throws Exception {
                // forceRemote and the filters are forwarded unchanged; the manager decides what
                // they do.
                result.result = zhiyueModel.getServiceProviderManager().loadFirstProviders(forceRemote, categoryId, sort, keyword, areaId);
            }
        }.setCallback(callback).execute();
    }

    public void loadMoreProviders(final String categoryId, final int sort, final String keyword, final String areaId,
                                  Callback<ProviderMetas> callback) {
        new GenericAsyncTask<ProviderMetas>() {
            @Override
            protected void query(Result result) throws Exception {
                // The order matters. The page call runs first, so the getter below sees the list
                // with the new rows. For example, with 20 rows held and a page of 10, count is 10
                // and the delivered list has 30. If the page call throws, the getter is skipped,
                // result stays null and count stays 0.
                result.count = zhiyueModel.getServiceProviderManager().loadMoreProviders(categoryId, sort, keyword, areaId);
                result.result = zhiyueModel.getServiceProviderManager().getProviderMetas();
            }
        }.setCallback(callback).execute();
    }

    public void getProduct(final String productId, final String providerId, Callback<ProductRespMeta> callback) {
        new GenericAsyncTask<ProductRespMeta>() {
            @Override
            protected void query(Result result) throws Exception {
                result.result = zhiyueModel.getServiceProviderManager().getProduct(productId, providerId);
            }
        }.setCallback(callback).execute();
    }

    public void loadFirstReviews(final boolean forceRemote, final String productId, final String level, final int hasImage,
                                 final String keyword, Callback<ReviewMetas> callback) {
        new GenericAsyncTask<ReviewMetas>() {
            @Override
            protected void query(Result result) throws Exception {
                // level is a string and hasImage an int; both are forwarded exactly as given.
                result.result = zhiyueModel.getServiceProviderManager().loadFirstReviews(forceRemote, productId, level, hasImage, keyword);
            }
        }.setCallback(callback).execute();
    }

    public void loadMoreReviews(final String productId, final String level, final int hasImage, final String keyword,
                                Callback<ReviewMetas> callback) {
        new GenericAsyncTask<ReviewMetas>() {
            @Override
            protected void query(Result result) throws Exception {
                // Same order as loadMoreProviders: page first, then the list read back. count is
                // the number of rows added, and result is the reviews held after them.
                result.count = zhiyueModel.getServiceProviderManager().loadMoreReviews(productId, level, hasImage, keyword);
                result.result = zhiyueModel.getServiceProviderManager().getReviewMetas();
            }
        }.setCallback(callback).execute();
    }
}
