package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dormevio.zhiyue.android.R;

/**
 * The replies screen of a review; it is started without a review to show.
 */
public class ServiceEvaluateReplyListActivity extends BaseServiceActivity {

    /**
     * No extras are put, so the screen has no review to show and only sets its layout.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ServiceEvaluateReplyListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_service_evaluate_reply_list);
    }
}
