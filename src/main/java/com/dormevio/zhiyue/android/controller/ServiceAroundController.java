/*
 * A list controller with load-more paging whose rows each show one service provider; it adds only
 * the row binding. The constructor passes every argument unchanged to
 * GenericLoadMoreListController, and genericHolderView turns one inflated row view into a HoldView
 * whose fields give the row's child views directly.
 */
package com.dormevio.zhiyue.android.controller;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.commen.GenericListController;
import com.dormevio.zhiyue.android.view.commen.GenericLoadMoreListController;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

/**
 * Rows show one service provider: avatar, name, up to three categories, description and up to
 * three product thumbnails with prices.
 */
public class ServiceAroundController<T> extends GenericLoadMoreListController<T> {

    /**
     * layoutId must name a row layout holding every id looked up in genericHolderView, or the
     * matching HoldView fields end up null.
     */
    public ServiceAroundController(Activity context, int layoutId, LoadMoreListView lv, View loadView,
                                   GenericListController.SetViewCallBack setViewCallBack, GenericLoadMoreListController.LoadCallBack loadCallBack) {
        super(context, layoutId, lv, loadView, setViewCallBack, loadCallBack);
    }

    @Override
    public BaseHolderView genericHolderView(View view) {
        // Looks each child view up once by id and stores it on a fresh HoldView. The cast lookups
        // throw ClassCastException if the layout has a view of another type under that id. Fields
        // declared as plain View (iv_v, tv_service_obj, fl1 to fl3) accept any view.
        HoldView holdView = new HoldView();
        holdView.roundImageView = (ImageView) view.findViewById(R.id.riv_isa_avatar);
        holdView.tv_sub = (TextView) view.findViewById(R.id.tv_isa_sub);
        holdView.iv_v = view.findViewById(R.id.iv_isa_v);
        holdView.tv_name = (TextView) view.findViewById(R.id.tv_isa_name);
        holdView.tv_service_obj = view.findViewById(R.id.tv_isa_service_obj);
        holdView.tv_distance = (TextView) view.findViewById(R.id.tv_isa_distance);
        holdView.tv_desc = (TextView) view.findViewById(R.id.tv_isa_desc);
        holdView.tv_service_1 = (TextView) view.findViewById(R.id.tv_isa_service_1);
        holdView.tv_service_2 = (TextView) view.findViewById(R.id.tv_isa_service_2);
        holdView.tv_service_3 = (TextView) view.findViewById(R.id.tv_isa_service_3);
        holdView.fl1 = view.findViewById(R.id.fl_isa_image1);
        holdView.fl2 = view.findViewById(R.id.fl_isa_image2);
        holdView.fl3 = view.findViewById(R.id.fl_isa_image3);
        holdView.iv_1 = (ImageView) view.findViewById(R.id.iv_isa_1);
        holdView.iv_2 = (ImageView) view.findViewById(R.id.iv_isa_2);
        holdView.iv_3 = (ImageView) view.findViewById(R.id.iv_isa_3);
        holdView.tv_money1 = (TextView) view.findViewById(R.id.tv_isa_money1);
        holdView.tv_money2 = (TextView) view.findViewById(R.id.tv_isa_money2);
        holdView.tv_money3 = (TextView) view.findViewById(R.id.tv_isa_money3);
        return holdView;
    }

    /**
     * Plain field bag for one row; the numbered fields form three slots, so fl1, iv_1 and
     * tv_money1 belong to the first thumbnail, and the same holds for 2 and 3.
     */
    public class HoldView extends BaseHolderView {
        public ImageView roundImageView;
        public TextView tv_sub;
        public View iv_v;
        public TextView tv_name;
        public View tv_service_obj;
        public TextView tv_distance;
        public TextView tv_desc;
        public TextView tv_service_1;
        public TextView tv_service_2;
        public TextView tv_service_3;
        public View fl1;
        public View fl2;
        public View fl3;
        public ImageView iv_1;
        public ImageView iv_2;
        public ImageView iv_3;
        public TextView tv_money1;
        public TextView tv_money2;
        public TextView tv_money3;
    }
}
