/*
 * Lists the service providers of one category in a list that loads more pages as it scrolls, with
 * up to three category tabs and three product images on each row. onViewCreated reads the category
 * id from the arguments and builds a ServiceAroundController with two callbacks: a row binder that
 * goes through values, tabs and products, and a loader whose two paths call ServiceProviderAsync
 * with that id and empty filters. Both paths pass the result back to the controller. Each product
 * frame that is shown carries the whole provider as its tag and sends clicks to onClick, which
 * opens the detail screen for the product in that slot.
 */
package com.dormevio.zhiyue.android.view.fragment.subject;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.conf.ImageLoaderZhiyue;
import com.dormevio.zhiyue.android.controller.ServiceAroundController;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ServiceCategoryMeta;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceAroundActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceDetailInfoActivity;
import com.dormevio.zhiyue.android.view.ayncio.GenericAsyncTask;
import com.dormevio.zhiyue.android.view.ayncio.ServiceProviderAsync;
import com.dormevio.zhiyue.android.view.commen.GenericLoadMoreListController;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.commen.SimpleSetViewCallBack;

import java.util.List;

public class ServiceAroundFragment extends Fragment implements View.OnClickListener {

    /**
     * Found in onViewCreated and passed to the controller, which drives paging and the empty
     * state.
     */
    private LoadMoreListView listView;
    /**
     * Raw-typed and read inside the async load callbacks, so those callbacks depend on this field
     * being assigned by the time a result arrives.
     */
    ServiceAroundController controller;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout params on the XML root are not applied
        // against the container.
        View view = inflater.inflate(R.layout.fragment_service_around, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (LoadMoreListView)view.findViewById(R.id.lmlv_fsa);
        // The fragment must be created with arguments holding the category id, or getArguments()
        // is null and this line throws; the value is final so the anonymous callbacks below can
        // capture it.
        final String cateId = getArguments().getString(ServiceAroundActivity.SAA_CATE_ID);
        controller = new ServiceAroundController<ProviderMeta>(getActivity(), R.layout.item_service_around, listView
                , null, new SimpleSetViewCallBack<ProviderMeta>() {
            @Override
            public void setData(View item, ProviderMeta data) {
                super.setData(item, data);
                // The controller's own binding runs first, then values fills the row's fields from
                // this provider.
                values(item,data);
            }
        }, new GenericLoadMoreListController.LoadCallBack() {
            @Override
            public void loadNew(boolean forceRemote) {
                // The first argument is always true here, whatever forceRemote the controller
                // passes; the rest are the captured category id, 0 and two empty strings.
                new ServiceProviderAsync(ZhiyueApplication.getApplication()).loadFirstProviders(true, cateId, 0, "", "", new GenericAsyncTask.Callback<ProviderMetas>() {
                    @Override
                    public void onBegin() {
                    }

                    @Override
                    public void handle(Exception ex, ProviderMetas result, int count) {
                        // The loading indicator is removed first, whatever the outcome, including
                        // a non-null exception, which is not read.
                        controller.destoryLoading();
                        // A null result or null data list goes straight to the no-data message.
                        if (null != result && null != result.getData()) {
                            controller.setData(result.getData());
                            // Example: 10 items with a page whose hasMore() is false give setData,
                            // then setNoMoreData, and no no-data message.
                            if (null == result.getPage() || !result.getPage().hasMore()) {
                                controller.setNoMoreData();
                            }
                            // A non-empty list with a null page triggers both setNoMoreData above
                            // and the no-data message here; an empty list always shows the no-data
                            // message.
                            if (result.getData().size() == 0 || result.getPage() == null) {
                                controller.setNoData("暂时没有数据");
                            }
                        }else{
                            controller.setNoData("暂时没有数据");
                        }
                    }
                });
            }

            @Override
            public void loadMore(List<Object> currentDataList) {
                // Uses the same filter arguments as loadNew; the items passed in are not read.
                new ServiceProviderAsync(ZhiyueApplication.getApplication()).loadMoreProviders(cateId,0,"","", new GenericAsyncTask.Callback<ProviderMetas>() {
                    @Override
                    public void onBegin() {
                    }

                    @Override
                    public void handle(Exception ex, ProviderMetas result, int count) {
                        // Handles the result exactly as the loadNew callback does, down to the
                        // same data, paging and empty checks.
                        controller.destoryLoading();
                        if (null != result && null != result.getData()) {
                            controller.setData(result.getData());
                            if (null == result.getPage() || !result.getPage().hasMore()) {
                                controller.setNoMoreData();
                            }
                            if (result.getData().size() == 0 || result.getPage() == null) {
                                controller.setNoData("暂时没有数据");
                            }
                        }else{
                            controller.setNoData("暂时没有数据");
                        }
                    }
                });
            }
        });

    }


    private void values(View item, ProviderMeta data) {
        // The row's tag must be a HoldView that the controller set when it created the row; any
        // other tag makes this cast fail.
        ServiceAroundController.HoldView holdView = (ServiceAroundController.HoldView) item.getTag();
        // 头像
        ImageLoaderZhiyue.getInstance().displayImage(data.getAvatar_image_url(), holdView.roundImageView);
        // 销售额
        holdView.tv_sub.setText("3000单");
        // 加V
        holdView.iv_v.setVisibility(View.INVISIBLE);
        // 名字
        holdView.tv_name.setText(data.getName());
        // Sets a 6-pixel gap between the name text and the gender icon drawn to its right.
        holdView.tv_name.setCompoundDrawablePadding(6);
        // Calling equals on the literal works when getSex() is null; any value other than this
        // one, null included, gets the woman icon.
        if ("男".equals(data.getSex())){
            holdView.tv_name.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_man,0);
        }else{
            holdView.tv_name.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_woman,0);
        }
        // 服务对象
        holdView.tv_service_obj.setVisibility(View.INVISIBLE);
        // 距离
        holdView.tv_distance.setText("9.8km");
        // The location icon sits above the distance text, in the top drawable slot.
        holdView.tv_distance.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.iv_service_location,0,0);
        // 分类 Tabs
        tabs(data, holdView);
        // 描述
        holdView.tv_desc.setText(data.getDescription());
        // 产品
        products(data, holdView);
    }

    /**
     * All three tabs are hidden first so that a recycled row keeps no tabs from an earlier
     * provider; each tab whose text is set is shown again.
     */
    private void tabs(ProviderMeta data, ServiceAroundController.HoldView holdView) {
        holdView.tv_service_1.setVisibility(View.INVISIBLE);
        holdView.tv_service_2.setVisibility(View.INVISIBLE);
        holdView.tv_service_3.setVisibility(View.INVISIBLE);
        List<ServiceCategoryMeta> provider_categories = data.getProvider_categories();
        // A null or empty category list leaves all three tabs hidden.
        if (provider_categories != null && provider_categories.size() > 0){
            int size = provider_categories.size();
            for (int k = 0; k < size; k++){
                ServiceCategoryMeta meta = provider_categories.get(k);
                // The list index picks the tab: with two categories, tabs 1 and 2 are filled and
                // tab 3 stays hidden; the break at index 2 ignores any fourth or later category.
                if (k == 0){
                    holdView.tv_service_1.setText(meta.getName());
                    holdView.tv_service_1.setVisibility(View.VISIBLE);
                }else if (k == 1){
                    holdView.tv_service_2.setText(meta.getName());
                    holdView.tv_service_2.setVisibility(View.VISIBLE);
                }else if (k == 2){
                    holdView.tv_service_3.setText(meta.getName());
                    holdView.tv_service_3.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }

    /**
     * Works like tabs: the three frames are hidden first and the first three products fill them by
     * index, so a recycled row never shows the products of an earlier provider.
     */
    private void products(ProviderMeta data, ServiceAroundController.HoldView holdView) {
        List<ProductMeta> products = data.getProducts();
        holdView.fl1.setVisibility(View.INVISIBLE);
        holdView.fl2.setVisibility(View.INVISIBLE);
        holdView.fl3.setVisibility(View.INVISIBLE);
        if (products != null && products.size() > 0){
            int size = products.size();
            for (int i = 0; i < size; i++){
                ProductMeta meta = products.get(i);
                if (i == 0){
                    // The fragment becomes the click listener and the provider becomes the tag, so
                    // onClick can find the product again from the frame alone.
                    holdView.fl1.setOnClickListener(this);
                    holdView.fl1.setVisibility(View.VISIBLE);
                    // The image field may hold several comma-separated URLs, and only the first is
                    // shown; with "a,b" it loads "a". A null image string throws here.
                    ImageLoaderZhiyue.getInstance().displayImage(meta.getImage().split(",")[0], holdView.iv_1);
                    // The price is shown after a yuan sign, as given, with no formatting.
                    holdView.tv_money1.setText("￥" + meta.getPrice());
                    holdView.fl1.setTag(data);
                }else if (i == 1){
                    holdView.fl2.setOnClickListener(this);
                    holdView.fl2.setTag(data);
                    holdView.fl2.setVisibility(View.VISIBLE);
                    ImageLoaderZhiyue.getInstance().displayImage(meta.getImage().split(",")[0], holdView.iv_2);
                    holdView.tv_money2.setText("￥" + meta.getPrice());
                }else if (i == 2){
                    holdView.fl3.setOnClickListener(this);
                    holdView.fl3.setTag(data);
                    holdView.fl3.setVisibility(View.VISIBLE);
                    ImageLoaderZhiyue.getInstance().displayImage(meta.getImage().split(",")[0], holdView.iv_3);
                    holdView.tv_money3.setText("￥" + meta.getPrice());
                    // Stops at the third product, because the row has only three frames.
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the provider that products set on the frame; the clicked frame's id then
        // picks product index 0, 1 or 2.
        ProviderMeta providerMeta = (ProviderMeta) v.getTag();
        switch (v.getId()){
            case R.id.fl_isa_image1 :
                // Looks the product up again by index, so the provider's product list must still
                // hold at least that many entries when the frame is clicked.
                ServiceDetailInfoActivity.start(getActivity(),providerMeta,providerMeta.getProducts().get(0).getProduct_id());
                break;
            case R.id.fl_isa_image2:
                ServiceDetailInfoActivity.start(getActivity(),providerMeta,providerMeta.getProducts().get(1).getProduct_id());
                break;
            case R.id.fl_isa_image3 :
                ServiceDetailInfoActivity.start(getActivity(),providerMeta,providerMeta.getProducts().get(2).getProduct_id());
                break;
        }
    }
}
