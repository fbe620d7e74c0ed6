/*
 * Opens a screen headed with the around-service title and hosts a ServiceAroundFragment in its
 * container. The category id travels from the intent extra into the fragment's argument bundle
 * under the same key. start builds that intent, and onCreate inflates the layout, sets the header
 * and adds the fragment only on a fresh launch.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.dormevio.zhiyue.android.view.fragment.subject.ServiceAroundFragment;

public class ServiceAroundActivity extends FrameActivity {

    private TextView headerTitle;
    private ImageButton rightBtn;

    /**
     * One key serves both the intent extra and the fragment argument, so both sides read the same
     * name.
     */
    public final static String SAA_CATE_ID = "saa_cate_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_service_around);
        initHeader();
        if (savedInstanceState == null)
            fragmentInit();
    }

    /**
     * A null cateId passes through unchanged, so the fragment then receives a null argument.
     */
    public static void start(Context context, String cateId) {
        Intent intent = new Intent(context, ServiceAroundActivity.class).putExtra(SAA_CATE_ID, cateId);
        context.startActivity(intent);
    }

    /**
     * Must run after setContentView, since findViewById searches the inflated layout.
     */
    private void initHeader() {
        headerTitle = (TextView) findViewById(R.id.header_title);
        rightBtn = (ImageButton) findViewById(R.id.btn_header_right_0);

        headerTitle.setText(R.string.around_service);
    }

    private void fragmentInit() {
        String cateId = getIntent().getStringExtra(SAA_CATE_ID);
        ServiceAroundFragment serviceAroundFragment = new ServiceAroundFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SAA_CATE_ID, cateId);
        serviceAroundFragment.setArguments(bundle);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // The fragment is added on the first onCreate only; after recreation the FragmentManager
        // restores it. commitAllowingStateLoss lets the commit go ahead even after state has been
        // saved.
        supportFragmentManager.beginTransaction().add(R.id.fl_lsa_container, serviceAroundFragment).commitAllowingStateLoss();
    }

}
