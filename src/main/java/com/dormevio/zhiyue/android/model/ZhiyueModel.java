package com.dormevio.zhiyue.android.model;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.dormevio.zhiyue.android.api.ZhiyueApi;
import com.dormevio.zhiyue.android.model.manager.MyArticleReverseManager;
import com.dormevio.zhiyue.android.model.manager.ServiceAccountManager;
import com.dormevio.zhiyue.android.model.manager.ServiceProviderManager;
import com.dormevio.zhiyue.android.model.manager.UserManager;
import com.dormevio.zhiyue.android.model.meta.user.User;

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

    public ZhiyueModel(Context context, ZhiyueApi api) {
        this.context = context;
        this.api = api;
        userManager = new UserManager(api);
        serviceAccountManager = new ServiceAccountManager(api);
        serviceProviderManager = new ServiceProviderManager(api);
        myArticleReverseManager = new MyArticleReverseManager(context);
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
        FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), "article.css"));
        try {
            out.write(("body{margin:0;color:#333;font-size:16px;line-height:1.6;word-wrap:break-word}"
                    + "img{max-width:100%;height:auto;display:block;margin:8px 0}").getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    /**
     * Article images are shown no wider than the screen.
     */
    public int getMaxArticleImageWidth() {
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
        return getUser().getToken() == null;
    }
}
