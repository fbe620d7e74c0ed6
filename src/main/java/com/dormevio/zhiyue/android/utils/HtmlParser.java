/*
 * Collects the src of every img tag in an article's HTML, in document order, and bundles them with
 * the unchanged HTML and the width limit into an ArticleContent.
 */
package com.dormevio.zhiyue.android.utils;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.model.meta.article.ArticleContent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an article's HTML: its images are &lt;img src="imageId"&gt;.
 */
public class HtmlParser {

    /**
     * Group 1 is the double-quoted src value; a tag whose src is single-quoted or unquoted is not
     * counted.
     */
    static final Pattern IMG = Pattern.compile("<img[^>]*\\ssrc=\"([^\"]+)\"[^>]*>");

    public ArticleContent parse(String html, int maxImageWidth) {
        List<ImageInfo> images = new ArrayList<ImageInfo>();
        Matcher m = IMG.matcher(html);
        while (m.find()) {
            images.add(new ImageInfo(m.group(1)));
        }
        return new ArticleContent(html, images, maxImageWidth);
    }
}
