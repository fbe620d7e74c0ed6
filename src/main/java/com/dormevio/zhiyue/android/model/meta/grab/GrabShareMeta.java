package com.dormevio.zhiyue.android.model.meta.grab;

/**
 * How to share a grab win: title, amount won (yuan), link and picture.
 */
public class GrabShareMeta {
    String title;
    /**
     * Carries the amount won, in yuan, for the share text.
     */
    String desc;
    String url;
    String image;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }
}
