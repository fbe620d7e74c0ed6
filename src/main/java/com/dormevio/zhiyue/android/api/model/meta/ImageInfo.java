/*
 * Holds one image's id on the server; the no-argument constructor leaves it null.
 */
package com.dormevio.zhiyue.android.api.model.meta;

public class ImageInfo {
    String imageId;

    public ImageInfo() {
    }

    public ImageInfo(String imageId) {
        this.imageId = imageId;
    }

    public String getImageId() {
        return imageId;
    }
}
