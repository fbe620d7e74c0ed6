package com.dormevio.zhiyue.android.model;

import android.content.Context;

import com.dormevio.zhiyue.android.api.ZhiyueApi;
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

    public ZhiyueModel(Context context, ZhiyueApi api) {
        this.context = context;
        this.api = api;
        userManager = new UserManager(api);
        serviceAccountManager = new ServiceAccountManager(api);
        serviceProviderManager = new ServiceProviderManager(api);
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
