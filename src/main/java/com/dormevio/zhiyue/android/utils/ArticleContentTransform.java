package com.dormevio.zhiyue.android.utils;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.model.meta.article.ArticleContent;

import java.util.regex.Matcher;

/**
 * Turns the image ids of an article into the addresses the server serves them at (img/ beside the
 * api root), and its content into the page the article view shows.
 */
public class ArticleContentTransform {

    final String imageRoot;

    public ArticleContentTransform(String serverRoot) {
        // A trailing "api" or "api/" is cut before "img/" is added: "x/api/" gives "x/img/",
        // "x/api" gives "x/img/".
        imageRoot = serverRoot.replaceFirst("api/?$", "") + "img/";
    }

    public String getImageUrl(String imageId, ImageInfo imageInfo) {
        // Ids that are already full addresses pass through unchanged.
        return imageId.startsWith("http") ? imageId : imageRoot + imageId;
    }

    public String toHtml(ArticleContent content) {
        // StringBuffer, because Matcher's appendReplacement takes one.
        StringBuffer html = new StringBuffer();
        Matcher m = HtmlParser.IMG.matcher(content.getHtml());
        while (m.find()) {
            // quoteReplacement keeps any '$' or '\' in the address from being read as a group
            // reference.
            m.appendReplacement(html, Matcher.quoteReplacement("<img src=\"" + getImageUrl(m.group(1), null)
                    + "\" style=\"max-width:" + content.getMaxImageWidth() + "px\">"));
        }
        // Keeps the text after the last image.
        m.appendTail(html);
        return "<html><head><meta charset=\"utf-8\"><link rel=\"stylesheet\" href=\"article.css\"></head><body>"
                + html + "</body></html>";
    }
}
