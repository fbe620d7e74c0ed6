/*
 * Wraps the api's service calls; categories and single products pass straight through. Providers
 * and reviews each keep one cached list together with the filter key it was loaded with, so
 * changing any filter value replaces the list. The loadFirst methods return the cached object when
 * they can, and the loadMore methods grow that same object in place and report how many rows they
 * added.
 */
package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.ZhiyueApi;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ReviewMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ServiceCategoryMetas;

import org.apache.http.HttpException;

/**
 * The public service side: categories, the providers of a category and the reviews of a product.
 * Providers and reviews are cached per filter and paged like ServiceAccountManager's lists: the
 * first page is kept, each further page is appended to it.
 */
public class ServiceProviderManager {

    /**
     * SERVICE is the only constant; getValue gives its text "service".
     */
    public enum ProductType {
        SERVICE("service");

        final String value;

        ProductType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Page numbers sent to the api start at this index; each later page is the cached cur_page
     * plus one.
     */
    int firstPageIndex = 0;
    int countPerPage = 20;

    /**
     * Each list and the key it was loaded with change together, so a list is reused only for the
     * key stored beside it.
     */
    ProviderMetas providerMetas;
    String providerFilter;
    ReviewMetas reviewMetas;
    String reviewFilter;

    final ZhiyueApi api;

    public ServiceProviderManager(ZhiyueApi api) {
        this.api = api;
    }

    public ServiceCategoryMetas getCategories(String parentId, int level) throws HttpException, DataParserException {
        return api.getServiceCategories(parentId, level);
    }

    public ProductRespMeta getProduct(String productId, String providerId) throws HttpException, DataParserException {
        return api.getServiceProduct(productId, providerId);
    }

    //
    // providers
    //

    public ProviderMetas getProviderMetas() {
        return providerMetas;
    }

    public ProviderMetas loadFirstProviders(boolean forceRemote, String categoryId, int sort, String keyword, String areaId)
            throws HttpException, DataParserException {
        // Key example: category "5", sort 1, keyword null and area "9" give "5|1|null|9".
        String filter = categoryId + "|" + sort + "|" + keyword + "|" + areaId;
        // An empty cached list is fetched again too, so a search that once returned nothing is
        // repeated.
        if (forceRemote || providerMetas == null || providerMetas.size() <= 0 || !filter.equals(providerFilter)) {
            providerMetas = api.listProviders(categoryId, sort, keyword, areaId, firstPageIndex, countPerPage);
            providerFilter = filter;
        }
        return providerMetas;
    }

    /**
     * Appends the next page to the cached list and returns how many providers it added. Without a
     * cached first page of this filter, the first page is loaded.
     */
    public int loadMoreProviders(String categoryId, int sort, String keyword, String areaId) throws HttpException, DataParserException {
        ProviderMetas metas = providerMetas;
        // Falls back to a forced first load when there is no usable list, no paging info, or the
        // key changed; the count returned is then the whole first page.
        if (metas == null || metas.size() <= 0 || metas.getPage() == null
                || !(categoryId + "|" + sort + "|" + keyword + "|" + areaId).equals(providerFilter)) {
            metas = loadFirstProviders(true, categoryId, sort, keyword, areaId);
            return metas == null ? 0 : metas.size();
        }
        if (!metas.getPage().hasMore()) {
            return 0;
        }
        ProviderMetas more = api.listProviders(categoryId, sort, keyword, areaId, metas.getPage().getCur_page() + 1, countPerPage);
        // An empty page leaves the old paging info in place, so the next call asks for the same
        // page again.
        if (more == null || more.size() <= 0) {
            return 0;
        }
        // Appended in place, so the object returned earlier by loadFirstProviders or
        // getProviderMetas now holds both pages.
        metas.getData().addAll(more.getData());
        metas.setPage(more.getPage());
        return more.size();
    }

    //
    // reviews of a product
    //

    public ReviewMetas getReviewMetas() {
        return reviewMetas;
    }

    /**
     * Same caching as for providers, keyed by product, level, hasImage and keyword.
     */
    public ReviewMetas loadFirstReviews(boolean forceRemote, String productId, String level, int hasImage, String keyword)
            throws HttpException, DataParserException {
        String filter = productId + "|" + level + "|" + hasImage + "|" + keyword;
        if (forceRemote || reviewMetas == null || reviewMetas.size() <= 0 || !filter.equals(reviewFilter)) {
            reviewMetas = api.listProductReviews(productId, level, hasImage, keyword, firstPageIndex, countPerPage);
            reviewFilter = filter;
        }
        return reviewMetas;
    }

    public int loadMoreReviews(String productId, String level, int hasImage, String keyword) throws HttpException, DataParserException {
        ReviewMetas metas = reviewMetas;
        // Mirrors loadMoreProviders: no usable list, or a new key, means a forced first load.
        if (metas == null || metas.size() <= 0 || metas.getPage() == null
                || !(productId + "|" + level + "|" + hasImage + "|" + keyword).equals(reviewFilter)) {
            metas = loadFirstReviews(true, productId, level, hasImage, keyword);
            return metas == null ? 0 : metas.size();
        }
        if (!metas.getPage().hasMore()) {
            return 0;
        }
        ReviewMetas more = api.listProductReviews(productId, level, hasImage, keyword, metas.getPage().getCur_page() + 1, countPerPage);
        if (more == null || more.size() <= 0) {
            return 0;
        }
        metas.getData().addAll(more.getData());
        metas.setPage(more.getPage());
        return more.size();
    }
}
