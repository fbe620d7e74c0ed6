package com.dormevio.zhiyue.android.view.activity.community;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.util.List;

/**
 * The share of an article or a product. The link is url when there is one, else shareUrl; the text
 * names the app it comes from. The picture is set by the caller from the candidate images.
 */
public class ArticleShareInfo extends ShareInfo {

    public ArticleShareInfo(String url, String title, String itemId, String text, int itemType, String shareUrl,
                            List<ImageInfo> images, String tag, String appChName) {
        this.title = title;
        // A blank app name leaves the text as it is. Text "Hi" with app "X" gives "Hi (X)".
        this.text = StringUtils.isBlank(appChName) ? text : text + " (" + appChName + ")";
        // url wins whenever it is not blank; shareUrl is used otherwise.
        this.link = StringUtils.isNotBlank(url) ? url : shareUrl;
    }
}
