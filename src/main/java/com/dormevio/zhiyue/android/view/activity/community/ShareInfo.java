package com.dormevio.zhiyue.android.view.activity.community;

import android.content.Intent;
import android.net.Uri;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * What a share hands to its target: title, text, link and picture.
 */
public class ShareInfo {

    protected String title;
    protected String text;
    protected String link;
    protected String imageUrl;

    /**
     * This makes one ImageInfo per id, in order. An empty list gives an empty list.
     */
    public static List<ImageInfo> buildImageList(List<String> imageIds) {
        List<ImageInfo> images = new ArrayList<ImageInfo>();
        for (String imageId : imageIds) {
            images.add(new ImageInfo(imageId));
        }
        return images;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * This sets the same field as setImageUrl, so whichever is called last wins.
     */
    public void setSharePicUrl(String sharePicUrl) {
        setImageUrl(sharePicUrl);
    }

    /**
     * The ACTION_SEND intent for a share target: the title as subject, the text and link as text and
     * the picture, where there is one, as its stream.
     */
    public Intent buildSendIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // A blank link leaves the text alone. Otherwise the link goes on its own line below the
        // text.
        intent.putExtra(Intent.EXTRA_TEXT, StringUtils.isBlank(link) ? text : text + "\n" + link);
        // Without a picture no stream extra is put. The type stays text/plain either way.
        if (StringUtils.isNotBlank(imageUrl)) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUrl));
        }
        return intent;
    }
}
