package com.dormevio.zhiyue.android.view.activity.order;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.dormevio.zhiyue.android.view.widget.VerticalScrollView;

/**
 * Fades the header's background in as the product page scrolls up over the images: clear at the
 * top, solid once the page has scrolled the header's own height three times.
 */
public class ProductScrollController {

    final ViewGroup header;
    final VerticalScrollView scrollView;

    public ProductScrollController(ViewGroup header, VerticalScrollView scrollView) {
        this.header = header;
        this.scrollView = scrollView;
    }

    public void onResume() {
        // The listener is set on resume and cleared in onStop. The alpha is also set at once, so a
        // page resumed mid-scroll shows the right shade.
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setHeaderAlpha(scrollY);
            }
        });
        setHeaderAlpha(scrollView.getScrollY());
    }

    public void onStop() {
        scrollView.setOnScrollChangeListener(null);
    }

    void setHeaderAlpha(int scrollY) {
        Drawable background = header.getBackground();
        // Math.max(1, ...) avoids a divide by zero while the header has no height yet. With a
        // height of 50 the range is 150: scrollY 75 gives alpha 127, and 150 or more gives 255.
        int range = Math.max(1, header.getHeight() * 3);
        if (background != null) {
            // mutate keeps the alpha change on this header's drawable instead of drawables shared
            // from the same resource.
            background.mutate().setAlpha(Math.min(255, 255 * scrollY / range));
        }
    }
}
