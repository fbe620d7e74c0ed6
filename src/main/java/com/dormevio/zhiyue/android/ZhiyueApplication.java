/*
 * Builds the app-wide services once, when the process starts, and hands them out through getters.
 * A static instance lets code without a Context reach them. onCreate creates the services in
 * order: the image loader first, then the parameters, model, statistics, settings and content
 * transform. Until it runs, the getters for these services return null, and those that delegate to
 * them throw. The API client and the article content transform are both given the same server root
 * from resources.
 */
package com.dormevio.zhiyue.android;

import android.app.Application;
import android.util.DisplayMetrics;

import com.dormevio.zhiyue.android.api.ZhiyueApi;
import com.dormevio.zhiyue.android.conf.ImageLoaderZhiyue;
import com.dormevio.zhiyue.android.model.UserSettings;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.system.SystemManagers;
import com.dormevio.zhiyue.android.utils.ArticleContentTransform;
import com.dormevio.zhiyue.android.utils.DataStatistic;
import com.dormevio.zhiyue.android.utils.HtmlParser;
import com.dormevio.zhiyue.android.utils.bitmap.ZhiyueScopedImageFetcher;

/**
 * The app's singleton: the image loader, the model over the server at R.string.server_root, the
 * app parameters, the user settings, the statistics and the readers of article content.
 */
public class ZhiyueApplication extends Application {

    /**
     * Set in onCreate, so it is null before the Application is created; getApplication simply
     * returns it.
     */
    public static ZhiyueApplication instance;

    AppParams appParams;
    ZhiyueModel zhiyueModel;
    DataStatistic dataStatistic;
    UserSettings userSettings;
    /**
     * Created with the object rather than in onCreate, so getHtmlParserImpl works even before
     * onCreate runs.
     */
    final HtmlParser htmlParser = new HtmlParser();
    ArticleContentTransform articleContentTransform;

    public static ZhiyueApplication getApplication() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else is built, so code running in the constructors below already
        // finds the instance through getApplication.
        instance = this;
        // Configures the shared ImageLoaderZhiyue before any other service exists.
        ImageLoaderZhiyue.init(this);
        appParams = new AppParams(this);
        // The API client exists only inside the model here; other code reaches it through
        // getZhiyueModel.
        zhiyueModel = new ZhiyueModel(this, new ZhiyueApi(getString(R.string.server_root)));
        dataStatistic = new DataStatistic(this);
        userSettings = new UserSettings(this);
        // Reads the same server_root resource as the API client above, so image URLs and API calls
        // point at one server.
        articleContentTransform = new ArticleContentTransform(getString(R.string.server_root));
    }

    public ZhiyueModel getZhiyueModel() {
        return zhiyueModel;
    }

    public AppParams getBaseAppParams() {
        return appParams;
    }

    /**
     * Delegates to appParams, so this and the other delegating getters below throw a
     * NullPointerException before onCreate.
     */
    public String getAppId() {
        return appParams.getAppId();
    }

    public DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    public DataStatistic getDataStatistic() {
        return dataStatistic;
    }

    public String getAppChName() {
        return appParams.appChName();
    }

    /**
     * The theme the manifest gives the app.
     */
    public int getThemeRes() {
        return getApplicationInfo().theme;
    }

    public boolean showAd() {
        return appParams.showAd();
    }

    public AppParams.AdType getAdType() {
        return appParams.getAdType();
    }

    public String getAdSlot() {
        return appParams.getAdSlot();
    }

    public boolean autoShare() {
        return appParams.autoShare();
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }

    public HtmlParser getHtmlParserImpl() {
        return htmlParser;
    }

    public ArticleContentTransform getArticleContentTransform() {
        return articleContentTransform;
    }

    public SystemManagers getSystemManager() {
        // Delegates to the model, so it needs onCreate to have run.
        return zhiyueModel.getSystemManagers();
    }

    public ZhiyueScopedImageFetcher createScopedImageFetcher() {
        // Each call builds a new fetcher; nothing is shared or kept here.
        return new ZhiyueScopedImageFetcher();
    }
}
