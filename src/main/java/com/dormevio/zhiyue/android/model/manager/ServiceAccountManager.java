/*
 * Wraps a ZhiyueApi so screens can favor, like and review products, manage orders, providers and
 * addresses, and page through lists. Most methods forward one call to the api and return its
 * result unchanged. Four paged lists (products, incoming orders, outgoing orders and reviews) are
 * cached here, each with its own read-write lock. loadFirst fetches page firstPageIndex only while
 * its cache is null or empty, loadMore appends the next page in place, and clear drops the cache
 * so the list is fetched again. addressesAreas builds a province, city and district hierarchy
 * once, and three getters read it without locking.
 */
package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.ZhiyueApi;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.AccountMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.AddressAreaMetas;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.AddressDetailMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.AddressDetailMetas;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.AreaMeta;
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
import com.dormevio.zhiyue.android.model.meta.serviceAccount.ZoneMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ReviewMetas;

import java.util.ArrayList;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.http.HttpException;

public class ServiceAccountManager {

  /**
   * Page index each list starts from; loadMore methods ask for the cached cur_page plus one.
   */
  int firstPageIndex = 0;
  /**
   * Page size sent with every list request, first page or later.
   */
  int countPerPage = 20;

  /**
   * Country id sent to api.addressesAreas when the address hierarchy is first built.
   */
  String defaultCountryId = "44";

  // order
  OrderDetailMetas orderDetailMetas;
  /**
   * Guards orderDetailMetas: the read lock covers the getter, and the write lock covers replacing,
   * clearing and appending a page.
   */
  ReentrantReadWriteLock orderDetailRwLocker = new ReentrantReadWriteLock();

  // product
  ProductMetas productMetas;
  /**
   * Guards productMetas in the same way as the other three list locks.
   */
  ReentrantReadWriteLock productMetasRwLocker = new ReentrantReadWriteLock();

  // in-order
  OrderDetailMetas inOrderDetailMetas;
  /**
   * Guards inOrderDetailMetas for the get, put, clear and append steps.
   */
  ReentrantReadWriteLock inOrderDetailRwLocker = new ReentrantReadWriteLock();

  // service review
  ReviewMetas reviewMetas;
  /**
   * Guards reviewMetas for the get, put, clear and append steps.
   */
  ReentrantReadWriteLock reviewMetasRwLocker = new ReentrantReadWriteLock();

  // address
  ArrayList<IdNameMeta> provinceList;
  /**
   * Cities grouped under their province id, in the order the server sent them; stays null until
   * addressesAreas sees at least one city.
   */
  TreeMap<String, ArrayList<IdNameMeta>> cityListMap;
  /**
   * Districts grouped under the parent id of each area that is not a province; stays null until
   * such an area is seen.
   */
  TreeMap<String, ArrayList<IdNameMeta>> areaListMap;

  /**
   * Backs every server call made here; fixed at construction.
   */
  final ZhiyueApi api;

  public ServiceAccountManager(ZhiyueApi api) {
    this.api = api;
  }

  /**
   * Forwards to the api with no caching or retry, so HttpException and DataParserException reach
   * the caller directly, as in every pass-through method in this class.
   */
  public CanFavorMeta productsCanFavor(String product_id) throws HttpException,
      DataParserException {
    return api.productsCanFavor(product_id);
  }

  public ActionMessage productsDoFavor(String product_id) throws HttpException, DataParserException {
    return api.productsDoFavor(product_id);
  }

  public ActionMessage productsUndoFavor(String product_id) throws HttpException,
      DataParserException {
    return api.productsUndoFavor(product_id);
  }

  public OrderDetailMeta getOrder(String order_id) throws HttpException, DataParserException {
    return api.getOrder(order_id);
  }

  public ActionMessage modifyOrder(String order_id, OrderModifyMeta orderModifyMeta)
      throws HttpException, DataParserException {
    return api.modifyOrder(order_id, orderModifyMeta);
  }

  public ProviderRespMeta getProvider() throws HttpException, DataParserException {
    return api.getProvider();
  }

  public ActionMessage modifyProvider(ProviderMeta providerMeta) throws HttpException,
      DataParserException {
    return api.modifyProvider(providerMeta);
  }

  public ActionMessage updateProvider(ProviderMeta providerMeta) throws HttpException,
      DataParserException {
    return api.updateProvider(providerMeta);
  }

  public AccountMeta getAccount() throws HttpException, DataParserException {
    return api.getAccount();
  }

  public ActionMessage createProviderCategory(CreateProviderCategoryMeta createProviderCategoryMeta)
      throws HttpException, DataParserException {
    return api.createProviderCategory(createProviderCategoryMeta);
  }

  public ActionMessage deleteProviderCategory(String category_id) throws HttpException,
      DataParserException {
    return api.deleteProviderCategory(category_id);
  }

  public ActionMessage createProduct(ProductMeta productMeta) throws HttpException,
      DataParserException {
    return api.createProduct(productMeta);
  }

  //
  // list product
  //

  public void clearProductMetas() {
    // After this, the next loadFirstProducts or loadMoreProducts call requests page firstPageIndex
    // again.
    productMetasRwLocker.writeLock().lock();
    productMetas = null;
    productMetasRwLocker.writeLock().unlock();
  }

  /**
   * Returns the cached object itself, so pages that loadMoreProducts appends later show up in the
   * list a caller already holds.
   */
  public ProductMetas getProductMetas() {
    try {
      productMetasRwLocker.readLock().lock();
      return productMetas;
    } finally {
      productMetasRwLocker.readLock().unlock();
    }
  }

  /**
   * A null result is ignored, so a missing response never wipes a cached list.
   */
  private void putProductMetas(ProductMetas productMetas) {
    if (productMetas != null) {
      try {
        productMetasRwLocker.writeLock().lock();
        this.productMetas = productMetas;
      } finally {
        productMetasRwLocker.writeLock().unlock();
      }
    }
  }

  /**
   * A non-empty cache is returned without any request. A fetched list is stored only if it has
   * items. If the server returns zero products, that empty list is returned but the cache stays
   * null, so the next call asks the server again.
   */
  public ProductMetas loadFirstProducts() throws HttpException, DataParserException {
    ProductMetas metas = getProductMetas();
    if (metas == null || metas.size() <= 0) {
      metas = api.listProducts(firstPageIndex, countPerPage);
      if (metas != null && metas.size() > 0) {
        putProductMetas(metas);
      }
    }
    return metas;
  }

  /**
   * Returns how many items were added. For example, with a cache at cur_page 2 and hasMore true,
   * page 3 of 20 is requested, and 20 returned items are appended and reported as 20. With no more
   * pages, or an empty or null reply, it returns 0. With no usable cache it falls back to
   * loadFirstProducts and returns the size of whatever that gives.
   */
  public int loadMoreProducts() throws HttpException, DataParserException {
    int addCount = 0;
    ProductMetas metas = getProductMetas();
    int curPage = firstPageIndex;
    if (metas != null && metas.size() > 0 && metas.getPage() != null) {
      // The page info comes from the last response merged in, so each call moves one page further.
      curPage = metas.getPage().getCur_page();
      if (metas.getPage().hasMore()) {
        ProductMetas moreMetas = api.listProducts(curPage + 1, countPerPage);
        if (moreMetas != null && moreMetas.size() > 0) {
          try {
            productMetasRwLocker.writeLock().lock();
            // Appends to the shared list under the write lock, so a reader taking the read lock
            // never sees a half-merged page. setPage then makes cur_page and hasMore describe the
            // newest page.
            metas.getData().addAll(moreMetas.getData());
            metas.setPage(moreMetas.getPage());
            addCount = moreMetas.size();
          } finally {
            productMetasRwLocker.writeLock().unlock();
          }
        }
      }
    } else {
      // Also reached when the cache has items but no page info. loadFirstProducts then returns the
      // cached list unchanged, and its full size is reported.
      metas = loadFirstProducts(); // obtain from server
      if (metas != null) {
        addCount = metas.size();
      }
    }
    return addCount;
  }

  //
  // list in-order
  //

  public void clearInOrderDetailMetas() {
    // The next loadFirstInOrders call fetches page firstPageIndex from the server again.
    inOrderDetailRwLocker.writeLock().lock();
    inOrderDetailMetas = null;
    inOrderDetailRwLocker.writeLock().unlock();
  }

  /**
   * Returns the shared cached object, which later appends change in place.
   */
  public OrderDetailMetas getInOrderDetailMetas() {
    try {
      inOrderDetailRwLocker.readLock().lock();
      return inOrderDetailMetas;
    } finally {
      inOrderDetailRwLocker.readLock().unlock();
    }
  }

  /**
   * Null is skipped so the previous cache survives a missing response.
   */
  private void putInOrderDetailMetas(OrderDetailMetas inOrderDetailMetas) {
    if (inOrderDetailMetas != null) {
      try {
        inOrderDetailRwLocker.writeLock().lock();
        this.inOrderDetailMetas = inOrderDetailMetas;
      } finally {
        inOrderDetailRwLocker.writeLock().unlock();
      }
    }
  }

  /**
   * Works the same way as loadFirstProducts, using api.listInOrders. Only a non-empty first page
   * is cached.
   */
  public OrderDetailMetas loadFirstInOrders() throws HttpException, DataParserException {
    OrderDetailMetas metas = getInOrderDetailMetas();
    if (metas == null || metas.size() <= 0) {
      metas = api.listInOrders(firstPageIndex, countPerPage);
      if (metas != null && metas.size() > 0) {
        putInOrderDetailMetas(metas);
      }
    }
    return metas;
  }

  /**
   * Works the same way as loadMoreProducts: it appends the page after cur_page when hasMore is set
   * and returns the count added, or 0.
   */
  public int loadMoreInOrders() throws HttpException, DataParserException {
    int addCount = 0;
    OrderDetailMetas metas = getInOrderDetailMetas();
    int curPage = firstPageIndex;
    if (metas != null && metas.size() > 0 && metas.getPage() != null) {
      curPage = metas.getPage().getCur_page();
      if (metas.getPage().hasMore()) {
        OrderDetailMetas moreMetas = api.listInOrders(curPage + 1, countPerPage);
        if (moreMetas != null && moreMetas.size() > 0) {
          try {
            inOrderDetailRwLocker.writeLock().lock();
            // Merges the new page into the shared list and takes over its page info while holding
            // the write lock.
            metas.getData().addAll(moreMetas.getData());
            metas.setPage(moreMetas.getPage());
            addCount = moreMetas.size();
          } finally {
            inOrderDetailRwLocker.writeLock().unlock();
          }
        }
      }
    } else {
      // Falls back to the first page when there is no cache, it is empty, or it lacks page info.
      metas = loadFirstInOrders(); // obtain from server
      if (metas != null) {
        addCount = metas.size();
      }
    }
    return addCount;
  }

  public OrderDetailMetas getInOrder(String order_id) throws HttpException, DataParserException {
    return api.getInOrder(order_id);
  }

  public ActionMessage modifyInOrder(String order_id, OrderModifyMeta orderModifyMeta)
      throws HttpException, DataParserException {
    return api.modifyInOrder(order_id, orderModifyMeta);
  }

  //
  // list out-order
  //

  public void clearOrderDetailMetas() {
    // Drops the outgoing-order cache so the next load starts from page firstPageIndex.
    orderDetailRwLocker.writeLock().lock();
    orderDetailMetas = null;
    orderDetailRwLocker.writeLock().unlock();
  }

  /**
   * Returns the shared cached object, which later appends change in place.
   */
  public OrderDetailMetas getOrderDetailMetas() {
    try {
      orderDetailRwLocker.readLock().lock();
      return orderDetailMetas;
    } finally {
      orderDetailRwLocker.readLock().unlock();
    }
  }

  /**
   * Null is skipped so the previous cache survives a missing response.
   */
  private void putOrderDetailMetas(OrderDetailMetas orderDetailMetas) {
    if (orderDetailMetas != null) {
      try {
        orderDetailRwLocker.writeLock().lock();
        this.orderDetailMetas = orderDetailMetas;
      } finally {
        orderDetailRwLocker.writeLock().unlock();
      }
    }
  }

  /**
   * Requests only orders of the SERVICE product type defined in ServiceProviderManager. The result
   * is cached only when it is non-empty.
   */
  public OrderDetailMetas loadFirstOrderDetailMetas() throws HttpException, DataParserException {
    OrderDetailMetas metas = getOrderDetailMetas();
    if (metas == null || metas.size() <= 0) {
      metas = api.listOrders(ServiceProviderManager.ProductType.SERVICE.getValue(), firstPageIndex,
          countPerPage);
      if (metas != null && metas.size() > 0) {
        putOrderDetailMetas(metas);
      }
    }
    return metas;
  }

  /**
   * Paged like the other lists, keeping the same SERVICE product type on every later page so the
   * appended pages match the first.
   */
  public int loadMoreOrderDetailMetas() throws HttpException, DataParserException {
    int addCount = 0;
    OrderDetailMetas metas = getOrderDetailMetas();
    int curPage = firstPageIndex;
    if (metas != null && metas.size() > 0 && metas.getPage() != null) {
      curPage = metas.getPage().getCur_page();
      if (metas.getPage().hasMore()) {
        OrderDetailMetas moreMetas =
            api.listOrders(ServiceProviderManager.ProductType.SERVICE.getValue(), curPage + 1,
                countPerPage);
        if (moreMetas != null && moreMetas.size() > 0) {
          try {
            orderDetailRwLocker.writeLock().lock();
            // Merges the new page into the shared list and takes over its page info while holding
            // the write lock.
            metas.getData().addAll(moreMetas.getData());
            metas.setPage(moreMetas.getPage());
            addCount = moreMetas.size();
          } finally {
            orderDetailRwLocker.writeLock().unlock();
          }
        }
      }
    } else {
      // Falls back to the first page when there is no cache, it is empty, or it lacks page info.
      metas = loadFirstOrderDetailMetas(); // obtain from server
      if (metas != null) {
        addCount = metas.size();
      }
    }
    return addCount;
  }

  public ActionMessage createOrder(CreateOrderMeta createOrderMeta) throws HttpException,
      DataParserException {
    return api.createOrder(createOrderMeta);
  }

  public ProductRespMeta getProduct(String product_id) throws HttpException, DataParserException {
    return api.getProduct(product_id);
  }

  public ActionMessage modifyProduct(String product_id, ProductModifyMeta productModifyMeta)
      throws HttpException, DataParserException {
    return api.modifyProduct(product_id, productModifyMeta);
  }

  public ActionMessage deleteProduct(String product_id) throws HttpException, DataParserException {
    return api.deleteProduct(product_id);
  }

  public ActionMessage updateProduct(String product_id, ProductMeta productMeta)
      throws HttpException, DataParserException {
    return api.updateProduct(product_id, productMeta);
  }

  public CanLikeMeta productsCanLike(String product_id) throws HttpException, DataParserException {
    return api.productsCanLike(product_id);
  }

  public ActionMessage productsDoLike(String product_id) throws HttpException, DataParserException {
    return api.productsDoLike(product_id);
  }

  public ActionMessage postReview(PostReviewMeta postReviewMeta) throws HttpException,
      DataParserException {
    return api.postReview(postReviewMeta);
  }

  //
  // list review
  //

  public void clearReviewMetas() {
    // The next loadFirstReviewMetas call refetches reviews from page firstPageIndex.
    reviewMetasRwLocker.writeLock().lock();
    reviewMetas = null;
    reviewMetasRwLocker.writeLock().unlock();
  }

  /**
   * Returns the shared cached object, which later appends change in place.
   */
  public ReviewMetas getReviewMetas() {
    try {
      reviewMetasRwLocker.readLock().lock();
      return reviewMetas;
    } finally {
      reviewMetasRwLocker.readLock().unlock();
    }
  }

  /**
   * Null is skipped so the previous cache survives a missing response.
   */
  private void putReviewMetas(ReviewMetas reviewMetas) {
    if (reviewMetas != null) {
      try {
        reviewMetasRwLocker.writeLock().lock();
        this.reviewMetas = reviewMetas;
      } finally {
        reviewMetasRwLocker.writeLock().unlock();
      }
    }
  }

  /**
   * A non-empty cache wins. Otherwise the first page is requested, and it is stored only if it
   * contains reviews.
   */
  public ReviewMetas loadFirstReviewMetas() throws HttpException, DataParserException {
    ReviewMetas metas = getReviewMetas();
    if (metas == null || metas.size() <= 0) {
      metas = api.listReview(firstPageIndex, countPerPage);
      if (metas != null && metas.size() > 0) {
        putReviewMetas(metas);
      }
    }
    return metas;
  }

  /**
   * Appends the page after cur_page when hasMore is set and returns how many reviews were added,
   * or 0.
   */
  public int loadMoreReviewMetas() throws HttpException, DataParserException {
    int addCount = 0;
    ReviewMetas metas = getReviewMetas();
    int curPage = firstPageIndex;
    if (metas != null && metas.size() > 0 && metas.getPage() != null) {
      curPage = metas.getPage().getCur_page();
      if (metas.getPage().hasMore()) {
        ReviewMetas moreMetas = api.listReview(curPage + 1, countPerPage);
        if (moreMetas != null && moreMetas.size() > 0) {
          try {
            reviewMetasRwLocker.writeLock().lock();
            // Merges the new reviews and page info into the shared list while holding the write
            // lock.
            metas.getData().addAll(moreMetas.getData());
            metas.setPage(moreMetas.getPage());
            addCount = moreMetas.size();
          } finally {
            reviewMetasRwLocker.writeLock().unlock();
          }
        }
      }
    } else {
      // Falls back to the first page when there is no cache, it is empty, or it lacks page info.
      metas = loadFirstReviewMetas(); // obtain from server
      if (metas != null) {
        addCount = metas.size();
      }
    }
    return addCount;
  }

  public ActionMessage deleteReview(String review_id) throws HttpException, DataParserException {
    return api.deleteReview(review_id);
  }

  //
  // address
  //

  public AddressDetailMetas listAddress() throws HttpException, DataParserException {
    return api.listAddress();
  }

  public ActionMessage createAddress(AddressDetailMeta addressDetailMeta) throws HttpException,
      DataParserException {
    return api.createAddress(addressDetailMeta);
  }

  public ActionMessage modifyAddress(AddressDetailMeta addressDetailMeta) throws HttpException,
      DataParserException {
    return api.modifyAddress(addressDetailMeta);
  }

  public ActionMessage deleteAddress(String id) throws HttpException, DataParserException {
    return api.deleteAddress(id);
  }

  public ActionMessage setDefaultAddress(String id) throws HttpException, DataParserException {
    return api.setDefaultAddress(id);
  }

  /**
   * Returns true if the hierarchy is already loaded or was built now. It returns false when the
   * response is null, has a non-zero code, or lacks data, zones or areas. The request is made only
   * while provinceList is null or empty, so after a load with at least one zone the server is not
   * asked again. A reply with zero zones leaves provinceList empty, and the next call fetches
   * again.
   */
  public boolean addressesAreas() throws HttpException, DataParserException {
    boolean result = true;
    if (null == provinceList || provinceList.size() <= 0) {
      AddressAreaMetas addressAreaMetas = api.addressesAreas(defaultCountryId);
      if (addressAreaMetas != null && addressAreaMetas.getCode() == 0
          && addressAreaMetas.getData() != null && addressAreaMetas.getData().getZones() != null
          && addressAreaMetas.getData().getAreas() != null) {
        provinceList = new ArrayList<IdNameMeta>();
        // Maps each zone id to itself and serves only as a set of the province ids.
        TreeMap<String, String> provinceIdNameMap = new TreeMap<String, String>();
        for (ZoneMeta zoneMeta : addressAreaMetas.getData().getZones()) {
          provinceList.add(new IdNameMeta(zoneMeta.getZone_id(), zoneMeta.getName()));
          provinceIdNameMap.put(zoneMeta.getZone_id(), zoneMeta.getZone_id());
        }
        // areas whose parent is a province are cities; the rest are districts of a city
        for (AreaMeta areaMeta : addressAreaMetas.getData().getAreas()) {
          // For example, if zone "p" is a province, an area with parent "p" goes into cityListMap
          // under "p". An area whose parent is a city id goes into areaListMap under that city.
          // Any parent id that is not a zone is treated as a city, whether or not that city was
          // listed.
          if (provinceIdNameMap.get(areaMeta.getParent_id()) != null) {
            // Both maps are created only when their first entry arrives, so one can stay null when
            // no area of that kind exists.
            if (cityListMap == null) cityListMap = new TreeMap<String, ArrayList<IdNameMeta>>();
            appendToListInTreeMap(cityListMap, areaMeta.getParent_id(),
                new IdNameMeta(areaMeta.getArea_id(), areaMeta.getName()));
          } else {
            if (areaListMap == null) areaListMap = new TreeMap<String, ArrayList<IdNameMeta>>();
            appendToListInTreeMap(areaListMap, areaMeta.getParent_id(),
                new IdNameMeta(areaMeta.getArea_id(), areaMeta.getName()));
          }
        }
      } else {
        result = false;
      }
    }
    return result;
  }

  /**
   * This groups entries by parent id, a province or a city id, and keeps insertion order within
   * each parent.
   */
  private void appendToListInTreeMap(TreeMap<String, ArrayList<IdNameMeta>> treeMap,
      String parentId, IdNameMeta idName) {
    // Entries for a null map are dropped without notice.
    if (treeMap == null) return;
    ArrayList<IdNameMeta> idNameList = treeMap.get(parentId);
    if (idNameList == null) {
      idNameList = new ArrayList<IdNameMeta>();
      treeMap.put(parentId, idNameList);
    }
    idNameList.add(idName);
  }

  /**
   * Returns the live list built by addressesAreas. It is null until that method has received a
   * valid response.
   */
  public ArrayList<IdNameMeta> getProvinceList() {
    return provinceList;
  }

  /**
   * Returns null both before the areas are loaded and when the province has no cities.
   */
  public ArrayList<IdNameMeta> getCityList(String provinceId) {
    return cityListMap != null ? cityListMap.get(provinceId) : null;
  }

  /**
   * Returns null both before the areas are loaded and when no area names this city as its parent.
   */
  public ArrayList<IdNameMeta> getAreaList(String cityId) {
    return areaListMap != null ? areaListMap.get(cityId) : null;
  }
}
