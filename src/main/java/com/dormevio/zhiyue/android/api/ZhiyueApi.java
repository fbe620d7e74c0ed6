/*
 * Typed wrappers over the app's server API. Each public method names a path under the root, turns
 * its arguments into query pairs or a JSON body, and names the meta class the answer maps onto.
 * Every call passes through get or post into request, which builds the URL, adds the token header,
 * sends the body and reads the whole answer as UTF-8 text; parse then maps that text with
 * JsonParser. Each request reads the token at the moment it is sent, so calls made before setToken
 * go without it. Calls block on the network, bounded by the connect and read timeouts in request.
 */
package com.dormevio.zhiyue.android.api;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.AgreeUser;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvos;
import com.dormevio.zhiyue.android.api.model.meta.VoActionResult;
import com.dormevio.zhiyue.android.model.meta.grab.GrabApplyResultMeta;
import com.dormevio.zhiyue.android.model.meta.grab.GrabArticleMetas;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinnerMetas;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.AccountMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.AddressAreaMetas;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.AddressDetailMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.AddressDetailMetas;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CanFavorMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CanLikeMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CreateOrderMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CreateProviderCategoryMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.OrderDetailMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.OrderDetailMetas;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.OrderModifyMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.PostReviewMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.ProductModifyMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ReviewMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ServiceCategoryMetas;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.utils.json.JsonWriter;

import org.apache.http.HttpException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HTTP + JSON client of the app's server. Every call is one request to the server root; the
 * current user's token goes along so the server knows who asks. Transport and HTTP failures come
 * out as HttpException, answers that cannot be mapped as DataParserException.
 */
public class ZhiyueApi {

    /**
     * Always ends with '/', so paths are appended without a separator; fixed at construction.
     */
    final String root;
    /**
     * Read by request on every call and sent as X-Token when non-null; null until setToken is
     * called.
     */
    String token;

    public ZhiyueApi(String root) {
        // Adds the slash only when it is missing: a root of "srv" becomes "srv/", and "srv/" stays
        // as it is, so request can append "user/me" directly. A null root throws here.
        this.root = root.endsWith("/") ? root : root + "/";
    }

    public void setToken(String token) {
        // Passing null stops the header from being sent on later requests.
        this.token = token;
    }

    //
    // user
    //

    /**
     * null when the server no longer knows the token (HTTP 401).
     */
    public User getUserMe() throws HttpException, DataParserException {
        try {
            return get(User.class, "user/me");
        } catch (HttpException e) {
            // request formats every non-200 status as "HTTP <status> from <url>", so a 401 shows
            // up here as a message starting "HTTP 401 ". Any other status, or a transport failure,
            // is rethrown unchanged.
            if (e.getMessage().startsWith("HTTP 401 ")) {
                return null;
            }
            throw e;
        }
    }

    /**
     * extra: the user, token included.
     */
    public ActionMessage login(String name, String password) throws HttpException, DataParserException {
        // Name and password go in the JSON body rather than the query string.
        return post(ActionMessage.class, "user/login", body("name", name, "password", password));
    }

    public ActionMessage blockUser(String userId) throws HttpException, DataParserException {
        // A POST with no body: the id travels in the query, and request then sets no Content-Type.
        return post(ActionMessage.class, "user/block", null, "user_id", userId);
    }

    /**
     * extra: the id of the image on the server.
     */
    public ActionMessage uploadImage(byte[] image) throws HttpException, DataParserException {
        // Bypasses post because the image bytes are sent as they are, typed image/jpeg, instead of
        // being written as JSON; there are no query params.
        return parse(request("POST", "image/upload", image, "image/jpeg"), ActionMessage.class);
    }

    public ActionMessage report(String itemId, int type, String reason, String text) throws HttpException, DataParserException {
        // Uses both channels: reason and text go in the JSON body, item id and type in the query.
        // type becomes its decimal string, e.g. 3 gives "3".
        return post(ActionMessage.class, "report", body("reason", reason, "text", text), "item_id", itemId, "type", "" + type);
    }

    //
    // articles
    //

    /**
     * By item id or, for a grab article, by id; sort 1 oldest comment first, 0 newest first.
     */
    public ArticleBvo getArticle(String itemId, String id, boolean withComments, int sort, boolean needAd)
            throws HttpException, DataParserException {
        // Booleans go as "1"/"0" and ints as decimal strings. A null itemId or id is dropped from
        // the query by request, so a caller passes whichever of the two it has. Example:
        // getArticle("a1", null, true, 0, false) asks for
        // article/content?item_id=a1&with_comments=1&sort=0&need_ad=0.
        return get(ArticleBvo.class, "article/content", "item_id", itemId, "id", id, "with_comments", withComments ? "1" : "0",
                "sort", "" + sort, "need_ad", needAd ? "1" : "0");
    }

    /**
     * userId: only that user's comments, or all for null.
     */
    public CommentBvos listComments(String itemId, String userId, int sort, int type, int page, int countPerPage)
            throws HttpException, DataParserException {
        // A null userId simply leaves user_id out of the query.
        return get(CommentBvos.class, "article/comments", "item_id", itemId, "user_id", userId, "sort", "" + sort,
                "type", "" + type, "page", "" + page, "count", "" + countPerPage);
    }

    /**
     * extra: the new comment.
     */
    public ActionMessage postComment(String itemId, String replyId, String text, List<String> imageIds)
            throws HttpException, DataParserException {
        // imageIds goes into the body as a JSON list; a null replyId leaves reply_id out of the
        // query.
        return post(ActionMessage.class, "article/comment/post", body("text", text, "images", imageIds),
                "item_id", itemId, "reply_id", replyId);
    }

    public ActionMessage deleteComment(String commentId) throws HttpException, DataParserException {
        return post(ActionMessage.class, "article/comment/delete", null, "comment_id", commentId);
    }

    /**
     * extra: the LikeResult.
     */
    public ActionMessage agreeArticle(String itemId, boolean agree) throws HttpException, DataParserException {
        // One method serves both directions: the flag picks the article/agree or article/unagree
        // path, with the same id.
        return post(ActionMessage.class, agree ? "article/agree" : "article/unagree", null, "item_id", itemId);
    }

    public List<AgreeUser> listAgreeUsers(String itemId) throws HttpException, DataParserException {
        // The answer is a bare JSON array, which parse cannot map onto a single class. So this
        // reads the text itself and maps each element with getArrayEx; a mapping failure carries
        // the raw JSON in its message.
        String json = request("GET", "article/agree_users", null, null, "item_id", itemId);
        try {
            return JsonParser.getArrayEx(json, AgreeUser.class);
        } catch (IOException e) {
            throw new DataParserException("cannot map AgreeUser: " + json, e);
        }
    }

    public ActionMessage starArticle(String itemId, boolean star) throws HttpException, DataParserException {
        return post(ActionMessage.class, star ? "article/star" : "article/unstar", null, "item_id", itemId);
    }

    public ActionMessage deleteArticle(String itemId) throws HttpException, DataParserException {
        return post(ActionMessage.class, "article/delete", null, "item_id", itemId);
    }

    /**
     * extra: the article in its new state.
     */
    public ActionMessage tradeArticle(String itemId, boolean close) throws HttpException, DataParserException {
        // close true sends closed=1, false sends closed=0.
        return post(ActionMessage.class, "article/trade", null, "item_id", itemId, "closed", close ? "1" : "0");
    }

    public GrabWinnerMetas getGrabWinners(String articleId) throws HttpException, DataParserException {
        return get(GrabWinnerMetas.class, "grab/winners", "id", articleId);
    }

    /**
     * fetchType "0" the grabs in progress, "1" those waiting to start; next null for the first page.
     */
    public GrabArticleMetas listGrabArticles(String fetchType, String next) throws HttpException, DataParserException {
        return get(GrabArticleMetas.class, "grab/list", "type", fetchType, "next", next);
    }

    public VoActionResult grabSubscribe(String articleId) throws HttpException, DataParserException {
        // Answers as VoActionResult, whose code is a String, not the int code of ActionMessage.
        return post(VoActionResult.class, "grab/subscribe", null, "id", articleId);
    }

    /**
     * images: the paths of the uploaded images joined with ';'.
     */
    public GrabApplyResultMeta applyGrab(String type, String title, String prefix, String cmtWords, String phone, String memo,
                                         String images, String desc, String startTime, String endTime, int amount, int fee)
            throws HttpException, DataParserException {
        // Every field goes in the JSON body, none in the query. amount and fee are put into the
        // body map as Integer objects, not turned into strings as query params are.
        return post(GrabApplyResultMeta.class, "grab/apply", body("type", type, "title", title, "prefix", prefix,
                "cmtWords", cmtWords, "phone", phone, "memo", memo, "images", images, "desc", desc, "startTime", startTime,
                "endTime", endTime, "amount", amount, "fee", fee));
    }

    /**
     * Records that the user opened the article from the clip.
     */
    public ActionMessage viewArticle(String clipId, String articleId, String catType) throws HttpException, DataParserException {
        // A null clipId, articleId or catType is left out of the query.
        return post(ActionMessage.class, "article/view", null, "clip_id", clipId, "id", articleId, "cat_type", catType);
    }

    //
    // service provider
    //

    public ServiceCategoryMetas getServiceCategories(String parentId, int level) throws HttpException, DataParserException {
        // level travels as its decimal string; a null parentId leaves parent_id out.
        return get(ServiceCategoryMetas.class, "service/categories", "parent_id", parentId, "level", "" + level);
    }

    public ProviderMetas listProviders(String categoryId, int sort, String keyword, String areaId, int page, int countPerPage)
            throws HttpException, DataParserException {
        // keyword is URL-encoded by request, so it may hold spaces or non-ASCII text; a space
        // becomes '+'. A null keyword or areaId is left out of the query.
        return get(ProviderMetas.class, "service/providers", "category_id", categoryId, "sort", "" + sort, "keyword", keyword,
                "area_id", areaId, "page", "" + page, "count", "" + countPerPage);
    }

    public ProductRespMeta getServiceProduct(String productId, String providerId) throws HttpException, DataParserException {
        return get(ProductRespMeta.class, "service/product", "product_id", productId, "provider_id", providerId);
    }

    public ReviewMetas listProductReviews(String productId, String level, int hasImage, String keyword, int page, int countPerPage)
            throws HttpException, DataParserException {
        // level is a String here, unlike the int level of getServiceCategories; hasImage goes as
        // its decimal value.
        return get(ReviewMetas.class, "service/reviews", "product_id", productId, "level", level, "has_image", "" + hasImage,
                "keyword", keyword, "page", "" + page, "count", "" + countPerPage);
    }

    //
    // service account
    //

    public CanFavorMeta productsCanFavor(String productId) throws HttpException, DataParserException {
        return get(CanFavorMeta.class, "account/products/can_favor", "product_id", productId);
    }

    public ActionMessage productsDoFavor(String productId) throws HttpException, DataParserException {
        return post(ActionMessage.class, "account/products/favor", null, "product_id", productId);
    }

    public ActionMessage productsUndoFavor(String productId) throws HttpException, DataParserException {
        return post(ActionMessage.class, "account/products/unfavor", null, "product_id", productId);
    }

    public OrderDetailMeta getOrder(String orderId) throws HttpException, DataParserException {
        return get(OrderDetailMeta.class, "account/orders/get", "order_id", orderId);
    }

    public ActionMessage modifyOrder(String orderId, OrderModifyMeta orderModifyMeta) throws HttpException, DataParserException {
        // orderModifyMeta is written as the JSON body, and the order id goes in the query.
        return post(ActionMessage.class, "account/orders/modify", orderModifyMeta, "order_id", orderId);
    }

    public OrderDetailMetas listOrders(String productType, int page, int countPerPage) throws HttpException, DataParserException {
        return get(OrderDetailMetas.class, "account/orders", "product_type", productType, "page", "" + page, "count", "" + countPerPage);
    }

    public ActionMessage createOrder(CreateOrderMeta createOrderMeta) throws HttpException, DataParserException {
        // No query params: the whole order is the JSON body.
        return post(ActionMessage.class, "account/orders/create", createOrderMeta);
    }

    public OrderDetailMetas listInOrders(int page, int countPerPage) throws HttpException, DataParserException {
        return get(OrderDetailMetas.class, "account/in_orders", "page", "" + page, "count", "" + countPerPage);
    }

    public OrderDetailMetas getInOrder(String orderId) throws HttpException, DataParserException {
        // Returns the list type OrderDetailMetas, unlike getOrder, which returns a single
        // OrderDetailMeta.
        return get(OrderDetailMetas.class, "account/in_orders/get", "order_id", orderId);
    }

    public ActionMessage modifyInOrder(String orderId, OrderModifyMeta orderModifyMeta) throws HttpException, DataParserException {
        return post(ActionMessage.class, "account/in_orders/modify", orderModifyMeta, "order_id", orderId);
    }

    public ProviderRespMeta getProvider() throws HttpException, DataParserException {
        return get(ProviderRespMeta.class, "account/provider");
    }

    public ActionMessage modifyProvider(ProviderMeta providerMeta) throws HttpException, DataParserException {
        return post(ActionMessage.class, "account/provider/modify", providerMeta);
    }

    public ActionMessage updateProvider(ProviderMeta providerMeta) throws HttpException, DataParserException {
        return post(ActionMessage.class, "account/provider/update", providerMeta);
    }

    public AccountMeta getAccount() throws HttpException, DataParserException {
        return get(AccountMeta.class, "account");
    }

    public ActionMessage createProviderCategory(CreateProviderCategoryMeta meta) throws HttpException, DataParserException {
        return post(ActionMessage.class, "account/provider/categories/create", meta);
    }

    public ActionMessage deleteProviderCategory(String categoryId) throws HttpException, DataParserException {
        return post(ActionMessage.class, "account/provider/categories/delete", null, "category_id", categoryId);
    }

    public ActionMessage createProduct(ProductMeta productMeta) throws HttpException, DataParserException {
        return post(ActionMessage.class, "account/products/create", productMeta);
    }

    public ProductMetas listProducts(int page, int countPerPage) throws HttpException, DataParserException {
        return get(ProductMetas.class, "account/products", "page", "" + page, "count", "" + countPerPage);
    }

    public ProductRespMeta getProduct(String productId) throws HttpException, DataParserException {
        return get(ProductRespMeta.class, "account/products/get", "product_id", productId);
    }

    public ActionMessage modifyProduct(String productId, ProductModifyMeta productModifyMeta) throws HttpException, DataParserException {
        return post(ActionMessage.class, "account/products/modify", productModifyMeta, "product_id", productId);
    }

    public ActionMessage deleteProduct(String productId) throws HttpException, DataParserException {
        return post(ActionMessage.class, "account/products/delete", null, "product_id", productId);
    }

    public ActionMessage updateProduct(String productId, ProductMeta productMeta) throws HttpException, DataParserException {
        return post(ActionMessage.class, "account/products/update", productMeta, "product_id", productId);
    }

    public CanLikeMeta productsCanLike(String productId) throws HttpException, DataParserException {
        return get(CanLikeMeta.class, "account/products/can_like", "product_id", productId);
    }

    public ActionMessage productsDoLike(String productId) throws HttpException, DataParserException {
        return post(ActionMessage.class, "account/products/like", null, "product_id", productId);
    }

    public ActionMessage postReview(PostReviewMeta postReviewMeta) throws HttpException, DataParserException {
        return post(ActionMessage.class, "account/reviews/create", postReviewMeta);
    }

    public ReviewMetas listReview(int page, int countPerPage) throws HttpException, DataParserException {
        return get(ReviewMetas.class, "account/reviews", "page", "" + page, "count", "" + countPerPage);
    }

    public ActionMessage deleteReview(String reviewId) throws HttpException, DataParserException {
        return post(ActionMessage.class, "account/reviews/delete", null, "review_id", reviewId);
    }

    public AddressDetailMetas listAddress() throws HttpException, DataParserException {
        return get(AddressDetailMetas.class, "account/addresses");
    }

    public ActionMessage createAddress(AddressDetailMeta addressDetailMeta) throws HttpException, DataParserException {
        return post(ActionMessage.class, "account/addresses/create", addressDetailMeta);
    }

    public ActionMessage modifyAddress(AddressDetailMeta addressDetailMeta) throws HttpException, DataParserException {
        return post(ActionMessage.class, "account/addresses/modify", addressDetailMeta);
    }

    public ActionMessage deleteAddress(String addressId) throws HttpException, DataParserException {
        return post(ActionMessage.class, "account/addresses/delete", null, "address_id", addressId);
    }

    public ActionMessage setDefaultAddress(String addressId) throws HttpException, DataParserException {
        return post(ActionMessage.class, "account/addresses/default", null, "address_id", addressId);
    }

    public AddressAreaMetas addressesAreas(String countryId) throws HttpException, DataParserException {
        // This path sits at the root, outside the account/ prefix of its neighbours.
        return get(AddressAreaMetas.class, "areas", "country_id", countryId);
    }

    //
    // transport
    //

    static Map<String, Object> body(Object... nameValues) {
        // Reads the arguments as name, value pairs. An odd trailing name has no value and is
        // skipped, a repeated name keeps its last value, and each name must be a String or the
        // cast throws ClassCastException. Example: body("text", "hi", "images", ids) maps text to
        // "hi" and images to ids.
        Map<String, Object> body = new HashMap<String, Object>();
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            body.put((String) nameValues[i], nameValues[i + 1]);
        }
        return body;
    }

    <T> T get(Class<T> clazz, String path, String... params) throws HttpException, DataParserException {
        // A GET never carries a body, so no content type is passed.
        return parse(request("GET", path, null, null, params), clazz);
    }

    <T> T post(Class<T> clazz, String path, Object body, String... params) throws HttpException, DataParserException {
        try {
            // A null body sends no bytes, so request skips the output and the Content-Type.
            // Otherwise the object is written as JSON and encoded as UTF-8, matching the declared
            // charset.
            return parse(request("POST", path, body == null ? null : JsonWriter.writeValue(body).getBytes("UTF-8"),
                    "application/json; charset=utf-8", params), clazz);
        } catch (IOException e) {
            // Only IOExceptions from writing the body land here; HttpException from request and
            // DataParserException from parse pass straight through.
            throw new DataParserException("cannot write " + body, e);
        }
    }

    <T> T parse(String json, Class<T> clazz) throws DataParserException {
        try {
            // An IOException from mapping becomes a DataParserException that names the class and
            // quotes the whole answer text.
            return JsonParser.getValueEx(json, clazz);
        } catch (IOException e) {
            throw new DataParserException("cannot map " + clazz.getSimpleName() + ": " + json, e);
        }
    }

    /**
     * Params come as name, value pairs; null values are left out of the query. A body goes as the given
     * content type.
     */
    String request(String method, String path, byte[] body, String type, String... params) throws HttpException {
        // root already ends in '/', so this is simply root + path, e.g. "srv/" + "user/me".
        StringBuilder url = new StringBuilder(root).append(path);
        try {
            // Pairs are read two at a time, and an odd final name is ignored. Null values are
            // skipped entirely. The first pair kept gets '?' and later ones '&', chosen by whether
            // the URL has a '?' yet. Values are URL-encoded as UTF-8, while names are appended as
            // they are. Example: ("item_id", "a 1", "user_id", null, "sort", "0") gives
            // path?item_id=a+1&sort=0.
            for (int i = 0; i + 1 < params.length; i += 2) {
                if (params[i + 1] != null) {
                    url.append(url.indexOf("?") < 0 ? '?' : '&').append(params[i]).append('=')
                            .append(URLEncoder.encode(params[i + 1], "UTF-8"));
                }
            }
            // openConnection does not connect yet. The method, timeouts and headers must be set
            // before the body is written or the status is read, since those steps open the
            // connection.
            HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
            conn.setRequestMethod(method);
            // 10 s to connect and 20 s per read, in milliseconds. A timeout arrives as an
            // IOException and leaves as an HttpException below.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            if (token != null) {
                conn.setRequestProperty("X-Token", token);
            }
            // Only requests with a body switch on output and send a Content-Type. type is used
            // only here, so it may be null when body is.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", type);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            // Any status other than 200, other 2xx codes included, fails with "HTTP <status> from
            // <url>", the form getUserMe checks for 401; the error body is not read.
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new HttpException("HTTP " + status + " from " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies the answer in 4096-byte chunks until read returns -1. The buffer is never
            // empty, so read never returns 0, and the loop ends only at end of stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            in.close();
            // The whole answer is decoded as UTF-8, whatever charset the server names.
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            // Covers URL encoding, connecting, writing and reading. The message gets the URL
            // appended and the cause is kept.
            throw new HttpException(e.getMessage() + " (" + url + ")", e);
        }
    }
}
