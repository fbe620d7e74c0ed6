/*
 * Rebuilds its children on each addImages call: up to maxCount square avatar views loaded through
 * the app's image loader, then one text view with the agree count.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.conf.ImageLoaderZhiyue;
import com.dormevio.zhiyue.android.utils.DensityUtil;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.util.List;

/**
 * A row of the avatars of those who agreed, and how many they are.
 */
public class AgreeImagesLayout extends LinearLayout {

    public AgreeImagesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Shows at most maxCount of the avatars (the default one for a blank address), then the count.
     */
    public void addImages(List<String> imageUrls, int agrees, int maxCount) {
        // Clearing first makes each call replace the row's contents instead of adding to them.
        removeAllViews();
        int size = DensityUtil.dp2px(getContext(), 30);
        // Both limits apply. Five addresses with maxCount 3 show three avatars; two addresses with
        // maxCount 3 show two. agrees is shown as given, so it can be larger than the number of
        // avatars drawn.
        for (int i = 0; i < imageUrls.size() && i < maxCount; i++) {
            ImageView avatar = new ImageView(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.rightMargin = DensityUtil.dp2px(getContext(), 6);
            addView(avatar, params);
            String url = imageUrls.get(i);
            // A blank address is replaced with the bundled default avatar, passed to the loader
            // through its drawable scheme.
            ImageLoaderZhiyue.getInstance().displayImagePortrait60to60(StringUtils.isNotBlank(url) ? url : "drawable://" + R.drawable.default_avatar,
                    avatar, ImageLoaderZhiyue.getUserAvatarImageOptions());
        }
        TextView count = new TextView(getContext());
        // The count has no margin of its own; the last avatar's right margin keeps it apart.
        count.setText(agrees + "人赞");
        count.setTextColor(getResources().getColor(R.color.iOS7_b));
        addView(count);
    }
}
