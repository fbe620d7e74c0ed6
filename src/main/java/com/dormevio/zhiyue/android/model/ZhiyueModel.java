/*
 * Central model object, built once with a Context and a ZhiyueApi. The constructor makes every
 * manager, giving the same api to the user, service account and service provider managers and the
 * context to the reverse and system managers. getUser, getUserId and isUserAnonymous all go
 * through userManager, so they reflect its current user. Grab lists are the only data cached here,
 * one per fetch type, and loadGrabList loads and pages them under the object's lock.
 */
package com.dormevio.zhiyue.android.model;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import com.dormevio.zhiyue.android.api.ZhiyueApi;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.model.manager.MyArticleReverseManager;
import com.dormevio.zhiyue.android.model.manager.ServiceAccountManager;
import com.dormevio.zhiyue.android.model.manager.ServiceProviderManager;
import com.dormevio.zhiyue.android.model.manager.UserManager;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.grab.GrabApplyResultMeta;
import com.dormevio.zhiyue.android.model.meta.grab.GrabArticleMetas;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.system.SystemManagers;

import org.apache.http.HttpException;

/**
 * The app's data: the current user and the managers over the server api.
 */
public class ZhiyueModel {

    final Context context;
    final ZhiyueApi api;
    final UserManager userManager;
    final ServiceAccountManager serviceAccountManager;
    final ServiceProviderManager serviceProviderManager;
    final MyArticleReverseManager myArticleReverseManager;
    final SystemManagers systemManagers;
    /**
     * Keyed by fetch type; each value is the whole list loaded so far, the first page plus any
     * appended pages. It is read and written only inside the synchronized loadGrabList.
     */
    final Map<String, GrabArticleMetas> grabLists = new HashMap<String, GrabArticleMetas>();

    public ZhiyueModel(Context context, ZhiyueApi api) {
        this.context = context;
        this.api = api;
        userManager = new UserManager(api);
        serviceAccountManager = new ServiceAccountManager(api);
        serviceProviderManager = new ServiceProviderManager(api);
        myArticleReverseManager = new MyArticleReverseManager(context);
        systemManagers = new SystemManagers(context);
    }

    public ZhiyueApi getApi() {
        return api;
    }

    public MyArticleReverseManager getMyArticleReverseManager() {
        return myArticleReverseManager;
    }

    /**
     * Writes article.css into the app's files, where the article view's pages find it.
     */
    public void genLocalCssFile() throws IOException {
        // FileOutputStream without append truncates the file, so each call rewrites it from
        // scratch.
        FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), "article.css"));
        try {
            out.write(("body{margin:0;color:#333;font-size:16px;line-height:1.6;word-wrap:break-word}"
                    + "img{max-width:100%;height:auto;display:block;margin:8px 0}").getBytes("UTF-8"));
        } finally {
            // Closed in finally so a failed write still releases the file; the IOException still
            // reaches the caller.
            out.close();
        }
    }

    /**
     * Article images are shown no wider than the screen.
     */
    public int getMaxArticleImageWidth() {
        // widthPixels comes from the current display metrics, so the value can differ between
        // calls after a rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public UserManager getUserManager() {
        return userManager;
    }

    public ServiceAccountManager getServiceAccountManager() {
        return serviceAccountManager;
    }

    public ServiceProviderManager getServiceProviderManager() {
        return serviceProviderManager;
    }

    public User getUser() {
        return userManager.getUser();
    }

    public String getUserId() {
        return getUser().getId();
    }

    public boolean isUserAnonymous() {
        // A user object without a token counts as anonymous, whatever else it holds.
        return getUser().getToken() == null;
    }

    public SystemManagers getSystemManagers() {
        return systemManagers;
    }

    /**
     * The grab list of a fetch type ("0" in progress, "1" waiting) as loaded so far: its first page
     * again when isNew (the one loaded before unless force), else the next page added to it.
     */
    public synchronized GrabArticleMetas loadGrabList(String fetchType, boolean isNew, boolean force)
            throws HttpException, DataParserException {
        GrabArticleMetas loaded = grabLists.get(fetchType);
        // Trace: a first call ("0", true, false) finds nothing and loads. A second identical call
        // returns that cached object without a request, while ("0", true, true) fetches page one
        // again.
        if (isNew && !force && loaded != null) {
            return loaded;
        }
        // The cursor is null for a first page, or when no list is cached yet even though isNew is
        // false; otherwise it is the cached list's getNext().
        GrabArticleMetas page = api.listGrabArticles(fetchType, isNew || loaded == null ? null : loaded.getNext());
        for (Article article : page.getItems()) {
            // the server's clock is taken for the device's, as ArticleBuilder does
            article.setClientTime(article.getStartTime(), article.getEndTime());
        }
        // A next page is merged into the cached object, so callers holding the earlier result see
        // it grow; a first page replaces the cache entry instead.
        if (!isNew && loaded != null) {
            loaded.add(page);
            page = loaded;
        }
        grabLists.put(fetchType, page);
        return page;
    }

    public GrabApplyResultMeta applyGrab(String type, String title, String prefix, String cmtWords, String phone, String memo,
                                         String images, String desc, String startTime, String endTime, int amount, int fee)
            throws HttpException, DataParserException {
        return api.applyGrab(type, title, prefix, cmtWords, phone, memo, images, desc, startTime, endTime, amount, fee);
    }
}
