package com.dormevio.zhiyue.android.utils.bitmap;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.conf.ImageLoaderZhiyue;

/**
 * Lets go of the images a screen shows.
 */
public class ImageWorker {

    /**
     * Cancels the loads into the image views under the view and drops their pictures.
     */
    public static void recycleImageViewChilds(View view) {
        // The load is cancelled first, so a load still running cannot set the picture back after
        // it is cleared.
        if (view instanceof ImageView) {
            ImageLoaderZhiyue.getInstance().cancelDisplayTask((ImageView) view);
            ((ImageView) view).setImageDrawable(null);
        } else if (view instanceof ViewGroup) {
            // Walks the whole subtree depth-first; views that are neither images nor groups are
            // left alone.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                recycleImageViewChilds(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
