/*
 * Holds fixed references to an article body's HTML and image list, plus a lookup map and an
 * emptiness test built from them.
 */
package com.dormevio.zhiyue.android.model.meta.article;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

/**
 * An article's body: its HTML and the images it shows, no wider than maxImageWidth pixels.
 */
public class ArticleContent {
    final String html;
    final List<ImageInfo> imageInfos;
    final int maxImageWidth;

    public ArticleContent(String html, List<ImageInfo> imageInfos, int maxImageWidth) {
        this.html = html;
        this.imageInfos = imageInfos;
        this.maxImageWidth = maxImageWidth;
    }

    public String getHtml() {
        return html;
    }

    public int getMaxImageWidth() {
        return maxImageWidth;
    }

    public List<ImageInfo> getImageInfos() {
        return imageInfos;
    }

    public HashMap<String, ImageInfo> getImages() {
        // Builds a new map on each call, keyed by image id; if two infos share an id, the later
        // one wins.
        HashMap<String, ImageInfo> images = new HashMap<String, ImageInfo>();
        for (ImageInfo info : imageInfos) {
            images.put(info.getImageId(), info);
        }
        return images;
    }

    public boolean isEmpty() {
        // Empty only when the HTML is blank and there are no images; blank HTML with one image is
        // not empty.
        return StringUtils.isBlank(html) && imageInfos.isEmpty();
    }
}
