/*
 * Builds row holders for a load-more list of service orders. genericHolderView finds the user
 * avatar, name, status, service image, description, total price and the cancel and pay buttons in
 * an inflated row, and stores them in a HoldeViewEvaluate. The controller registers itself as the
 * click listener on both buttons, so clicks from every row arrive in its onClick. Loading and
 * binding are left to the base class and the callbacks passed in.
 */
package com.dormevio.zhiyue.android.controller;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.commen.GenericListController;
import com.dormevio.zhiyue.android.view.commen.GenericLoadMoreListController;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;

public class ServiceOrderListController<T> extends GenericLoadMoreListController<T> implements View.OnClickListener{

    public ServiceOrderListController(Activity context, LoadMoreListView lv, View loadView,
                                      GenericListController.SetViewCallBack setViewCallBack, GenericLoadMoreListController.LoadCallBack loadCallBack) {
        super(context, lv, loadView, setViewCallBack, loadCallBack);
    }

    /**
     * Same as the first constructor but with an explicit row layout id, which must contain the
     * riv_isol_*, tv_isol_* and bt_isol_* ids used below.
     */
    public ServiceOrderListController(Activity context,int layoutId, LoadMoreListView lv, View loadView,
                                      GenericListController.SetViewCallBack setViewCallBack, GenericLoadMoreListController.LoadCallBack loadCallBack) {
        super(context,layoutId, lv, loadView, setViewCallBack, loadCallBack);
    }

    @Override
    public BaseHolderView genericHolderView(View view) {
        // A missing id leaves its field null. For the two buttons, that makes the
        // setOnClickListener calls below throw a NullPointerException. A view of another type
        // fails the cast.
        HoldeViewEvaluate holdeViewEvaluate = new HoldeViewEvaluate();
        // 用户头像
        holdeViewEvaluate.rivPortriat = (RoundImageView) view.findViewById(R.id.riv_isol_portrait);
        holdeViewEvaluate.tvName = (TextView) view.findViewById(R.id.tv_isol_name);
        holdeViewEvaluate.tvStatus = (TextView) view.findViewById(R.id.tv_isol_status);
        // 服务图片
        holdeViewEvaluate.rivPortriatBig = (RoundImageView) view.findViewById(R.id.riv_isol_portrait_big);
        // 描述
        holdeViewEvaluate.tvDesc = (TextView) view.findViewById(R.id.tv_isol_desc);
        // 总价
        holdeViewEvaluate.tvMoney = (TextView) view.findViewById(R.id.tv_isol_money);

        // 取消订单
        holdeViewEvaluate.btCancle = (Button) view.findViewById(R.id.bt_isol_cancle);
        // 支付
        holdeViewEvaluate.btPay = (Button) view.findViewById(R.id.bt_isol_pay);

        // One listener object serves every row. onClick can tell cancel from pay by view id, but
        // the id alone does not say which row was clicked.
        holdeViewEvaluate.btCancle.setOnClickListener(this);
        holdeViewEvaluate.btPay.setOnClickListener(this);
        return holdeViewEvaluate;
    }

    @Override
    public void setHolderView(BaseHolderView holderView) {
        super.setHolderView(holderView);
    }

    /**
     * Shares its name with the review holders but carries order fields, and as a separate inner
     * type it cannot be cast to them.
     */
    public class HoldeViewEvaluate extends BaseHolderView {
        public RoundImageView rivPortriat;
        public TextView tvName;

        public TextView tvStatus;

        public RoundImageView rivPortriatBig;
        public TextView tvDesc;
        public TextView tvMoney;

        public Button btCancle;
        public Button btPay;


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            default:
                return;
        }
    }
}
