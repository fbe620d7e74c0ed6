/*
 * Shows a like button's state, as the container's selected flag plus one of two icons, together
 * with its count text; update sets both at once.
 */
package com.dormevio.zhiyue.android.view.activity.article.likeview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The like button with its count; its icon tells liked from not.
 */
public class LikeView {

    final View layLikeView;
    final ImageView btnLike;
    final TextView countView;
    final int likeRes;
    final int likedRes;
    final boolean showZero;
    /**
     * Starts at Integer.MAX_VALUE so no "+" cap applies until setLikeCount is first called with a
     * real maximum; update reuses the last one.
     */
    int maxCount = Integer.MAX_VALUE;

    public LikeView(View layLikeView, ImageView btnLike, TextView countView, int likeRes, int likedRes, boolean showZero) {
        this.layLikeView = layLikeView;
        this.btnLike = btnLike;
        this.countView = countView;
        this.likeRes = likeRes;
        this.likedRes = likedRes;
        this.showZero = showZero;
        setLiked(false);
    }

    /**
     * Counts past maxCount show as "maxCount+"; 0 shows only when showZero.
     */
    public void setLikeCount(int count, int maxCount) {
        this.maxCount = maxCount;
        // For example, count 120 with maxCount 99 shows 99+, and count 0 with showZero false shows
        // nothing.
        countView.setText(count > maxCount ? maxCount + "+" : count == 0 && !showZero ? "" : "" + count);
    }

    public void setLiked() {
        setLiked(true);
    }

    void setLiked(boolean liked) {
        layLikeView.setSelected(liked);
        btnLike.setImageResource(liked ? likedRes : likeRes);
    }

    public void update(boolean liked, int count) {
        setLiked(liked);
        setLikeCount(count, maxCount);
    }
}
