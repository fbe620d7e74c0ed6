package com.dormevio.zhiyue.android;

import android.app.Application;
import android.util.DisplayMetrics;

import com.dormevio.zhiyue.android.api.ZhiyueApi;
import com.dormevio.zhiyue.android.conf.ImageLoaderZhiyue;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.DataStatistic;

/**
 * The app's singleton: the image loader, the model over the server at R.string.server_root, the
 * app parameters and the statistics.
 */
public class ZhiyueApplication extends Application {

    public static ZhiyueApplication instance;

    AppParams appParams;
    ZhiyueModel zhiyueModel;
    DataStatistic dataStatistic;

    public static ZhiyueApplication getApplication() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoaderZhiyue.init(this);
        appParams = new AppParams(this);
        zhiyueModel = new ZhiyueModel(this, new ZhiyueApi(getString(R.string.server_root)));
        dataStatistic = new DataStatistic(this);
    }

    public ZhiyueModel getZhiyueModel() {
        return zhiyueModel;
    }

    public AppParams getBaseAppParams() {
        return appParams;
    }

    public String getAppId() {
        return appParams.getAppId();
    }

    public DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    public DataStatistic getDataStatistic() {
        return dataStatistic;
    }
}
