/*
 * A single image string, Serializable so ProductMeta's description_images list can be serialized
 * with it.
 */
package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.io.Serializable;

public class ImageDetailService implements Serializable {
    String image;

    public String getImage() {
        return image;
    }
}
