/*
 * Builds the view holder for a load-more list of reviews, using the same tv_ise_* and riv_ise_*
 * ids as the single review controller. genericHolderView finds the author, text, like count, reply
 * and five image views in an inflated row and stores them in a HoldeViewEvaluate. It hides the
 * reply view as it does so. Data loading, paging and binding come from the base class and the
 * callbacks given to the constructors.
 */
package com.dormevio.zhiyue.android.controller;

import android.app.Activity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.commen.GenericListController;
import com.dormevio.zhiyue.android.view.commen.GenericLoadMoreListController;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;

/**
 * Rows have the same layout ids as the single review controller, but the reply view is hidden.
 */
public class ServiceEvaluateListController<T> extends GenericLoadMoreListController<T> {

    /**
     * Takes no layout id, so the base class picks the row layout; the other constructor passes one
     * explicitly.
     */
    public ServiceEvaluateListController(Activity context, LoadMoreListView lv, View loadView,
                                         GenericListController.SetViewCallBack setViewCallBack, GenericLoadMoreListController.LoadCallBack loadCallBack) {
        super(context, lv, loadView, setViewCallBack, loadCallBack);
    }

    public ServiceEvaluateListController(Activity context, int layoutId, LoadMoreListView lv, View loadView,
                                         GenericListController.SetViewCallBack setViewCallBack, GenericLoadMoreListController.LoadCallBack loadCallBack) {
        super(context, layoutId, lv, loadView, setViewCallBack, loadCallBack);
    }

    @Override
    public BaseHolderView genericHolderView(View view) {
        // The casts throw ClassCastException if a view under one of these ids has another type. A
        // missing id leaves the field null.
        HoldeViewEvaluate holdeViewEvaluate = new HoldeViewEvaluate();
        // 用户头像
        holdeViewEvaluate.rivPortriat = (RoundImageView) view.findViewById(R.id.riv_ise_portrait);
        holdeViewEvaluate.tvName = (TextView) view.findViewById(R.id.tv_ise_name);
        holdeViewEvaluate.tvLevel = (TextView) view.findViewById(R.id.tv_ise_user_level);
        holdeViewEvaluate.tvLocation = (TextView) view.findViewById(R.id.tv_ise_location);
        holdeViewEvaluate.tvHour = (TextView) view.findViewById(R.id.tv_ise_time);
        // 评价
        holdeViewEvaluate.tvDesc = (TextView) view.findViewById(R.id.tv_ise_evaluation);
        // 赞
        holdeViewEvaluate.tvCount = (TextView) view.findViewById(R.id.tv_ise_like);

        holdeViewEvaluate.tvEvaluate = (TextView) view.findViewById(R.id.tv_ise_reply);

        // GONE, not INVISIBLE, so the reply view takes no space in the row. The layout must
        // contain tv_ise_reply, or this call throws a NullPointerException. Nothing in this class
        // makes the view visible again.
        holdeViewEvaluate.tvEvaluate.setVisibility(View.GONE);
        // 图像评价
        holdeViewEvaluate.rivPortriat1 = (RoundImageView) view.findViewById(R.id.riv_ise_1);
        holdeViewEvaluate.rivPortriat2 = (RoundImageView) view.findViewById(R.id.riv_ise_2);
        holdeViewEvaluate.rivPortriat3 = (RoundImageView) view.findViewById(R.id.riv_ise_3);
        holdeViewEvaluate.rivPortriat4 = (RoundImageView) view.findViewById(R.id.riv_ise_4);
        holdeViewEvaluate.rivPortriat5 = (RoundImageView) view.findViewById(R.id.riv_ise_5);
        return holdeViewEvaluate;
    }

    @Override
    public void setHolderView(BaseHolderView holderView) {
        // Only delegates, so holder setup matches GenericLoadMoreListController.
        super.setHolderView(holderView);
    }

    /**
     * Same fields as the holder in ServiceEvaluateController, but it is a separate inner type. A
     * holder from one controller cannot be cast to the other's.
     */
    public class HoldeViewEvaluate extends BaseHolderView {
        // 用户头像
        public RoundImageView rivPortriat;
        public TextView tvName;
        public TextView tvLevel;
        public TextView tvLocation;
        public TextView tvHour;

        // 评价
        public TextView tvDesc;

        public TextView  tvCount;

        public TextView tvEvaluate;

        // 图片父容器
        public HorizontalScrollView scrollView;

        // 图像评价
        public RoundImageView rivPortriat1;
        public RoundImageView rivPortriat2;
        public RoundImageView rivPortriat3;
        public RoundImageView rivPortriat4;
        public RoundImageView rivPortriat5;


    }
}
