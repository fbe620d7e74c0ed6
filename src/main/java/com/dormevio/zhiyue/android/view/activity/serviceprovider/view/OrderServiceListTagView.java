/*
 * Builds one equal-width tag into the tag row for each entry of TAG_NAMES, keeps the chosen index
 * as status, and colours the chosen tag apart from the rest. Status is the tag's position in
 * TAG_NAMES. The callback fires only when the status changes, after the colours are updated.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;

/**
 * The order status tags at the top of the order list (R.id.ll_tag_lsol). A tap on another tag
 * highlights it and calls back with its status and name.
 */
public class OrderServiceListTagView {

    public interface TagChangeCallback {
        void handle(int newStatus, String newTagName);
    }

    /**
     * Each name's index is the status handed to the callback, so reordering the names changes the
     * status numbers.
     */
    static final String[] TAG_NAMES = {"全部", "待付款", "待服务", "已完成"};

    final Activity activity;
    final TagChangeCallback callback;
    final TextView[] tags = new TextView[TAG_NAMES.length];
    int status;

    public OrderServiceListTagView(Activity activity, TagChangeCallback callback) {
        this.activity = activity;
        this.callback = callback;
        LinearLayout container = (LinearLayout) activity.findViewById(R.id.ll_tag_lsol);
        for (int i = 0; i < TAG_NAMES.length; i++) {
            final int tagStatus = i;
            tags[i] = new TextView(activity);
            tags[i].setText(TAG_NAMES[i]);
            tags[i].setGravity(Gravity.CENTER);
            // Padding is in raw pixels, not dp.
            tags[i].setPadding(0, 24, 0, 24);
            tags[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tagStatus != status) {
                        setStatus(tagStatus);
                        OrderServiceListTagView.this.callback.handle(tagStatus, TAG_NAMES[tagStatus]);
                    }
                }
            });
            // Width 0 with weight 1 shares the row equally among the tags.
            container.addView(tags[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        // Starts on index 0 without calling back.
        setStatus(0);
    }

    void setStatus(int newStatus) {
        status = newStatus;
        for (int i = 0; i < tags.length; i++) {
            tags[i].setTextColor(activity.getResources().getColor(i == newStatus ? R.color.iOS7_g__district : R.color.iOS7_b));
        }
    }
}
