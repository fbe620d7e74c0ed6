/*
 * Extends universal-image-loader with a lazily created singleton, a setup step and placeholder
 * options for the app's images. init must run once, before any display call. It installs a
 * configuration whose default options show the loading drawable while loading, for an empty URI
 * and on failure, and cache images in memory and on disk. The two display helpers cap the decoded
 * size: one at 60 dp square, the other at a given pixel size for an image named by its server id.
 */
package com.dormevio.zhiyue.android.conf;

import android.content.Context;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * The app's image loader: universal-image-loader with the app's placeholder options.
 */
public class ImageLoaderZhiyue extends ImageLoader {

    private static ImageLoaderZhiyue instance;

    /**
     * synchronized so that two threads cannot create two instances; init and every display call
     * use this one object.
     */
    public static synchronized ImageLoaderZhiyue getInstance() {
        if (instance == null) {
            instance = new ImageLoaderZhiyue();
        }
        return instance;
    }

    public static void init(Context context) {
        // A static overload: it builds the configuration and hands it to the library's instance
        // init on the singleton.
        getInstance().init(new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(options(R.drawable.image_loading)).build());
    }

    static DisplayImageOptions options(int placeholder) {
        // One drawable serves as the loading, empty-URI and failure image. Each call builds a new
        // options object, so the three getters below return equal but separate objects.
        return new DisplayImageOptions.Builder().showImageOnLoading(placeholder).showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder).cacheInMemory(true).cacheOnDisk(true).build();
    }

    public static DisplayImageOptions getUserAvatarImageOptions() {
        return options(R.drawable.default_avatar);
    }

    public static DisplayImageOptions getSquareLoadingImageOptions() {
        return options(R.drawable.image_loading);
    }

    public static DisplayImageOptions getSplitMenuImageOptions() {
        return options(R.drawable.image_loading);
    }

    /**
     * An avatar or thumbnail, decoded no larger than 60x60 dp.
     */
    public void displayImagePortrait60to60(String uri, ImageView imageView, DisplayImageOptions options) {
        // Converts dp to px through the screen density, truncating: density 1.5 gives 90 px, and
        // density 2.0 gives 120.
        int size = (int) (60 * imageView.getResources().getDisplayMetrics().density);
        displayImage(uri, new ImageViewAware(imageView), options, new ImageSize(size, size), null, null);
    }

    /**
     * An image by its id on the server, decoded no larger than width x height px.
     */
    public void displayImageSize(ImageView imageView, String imageId, int width, int height) {
        // Null options fall back to the configuration's defaults set in init. The URL comes from
        // the application's ArticleContentTransform, so ZhiyueApplication.onCreate must have run
        // first.
        displayImage(ZhiyueApplication.getApplication().getArticleContentTransform().getImageUrl(imageId, null),
                new ImageViewAware(imageView), null, new ImageSize(width, height), null, null);
    }
}
