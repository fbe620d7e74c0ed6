/*
 * Shows a paged list of reviews for one product, whose id arrives as an intent extra written by
 * start. onCreate builds a load-more list controller with two callbacks: one binds each review
 * row, and one sends the controller's refresh and paging requests to requestLoadNew and
 * requestLoadMore. Both requests fetch reviews in the background and report back to the shared
 * controller field, which hides loading and shows data, a no-more marker or a no-data message.
 * Tapping a review row opens the reply list screen.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.controller.ServiceEvaluateController;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ReviewMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ReviewMetas;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.dormevio.zhiyue.android.view.ayncio.GenericAsyncTask;
import com.dormevio.zhiyue.android.view.ayncio.ServiceProviderAsync;
import com.dormevio.zhiyue.android.view.commen.GenericLoadMoreListController;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.commen.SimpleSetViewCallBack;

import java.util.List;

public class ServiceEvaluateListActivity extends FrameActivity implements View.OnClickListener {

	/**
	 * start stores the product id under this key and onCreate reads it back, so both sides must
	 * use this constant.
	 */
	public static final String EVALUATE_PRODUCTID = "evaluate_productid";
	
	private LoadMoreListView listView;
	private ServiceEvaluateController controller;
	/**
	 * Read once in onCreate and passed unchanged to both review requests; it is null if the
	 * activity was started without the extra.
	 */
	private String productId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_service_evaluate_list);
		// Read before the controller is built, because the controller may ask for the first page
		// through loadNew, which uses this id.
		productId = getIntent().getStringExtra(EVALUATE_PRODUCTID);
		listView = (LoadMoreListView) findViewById(R.id.lmlv_lase);
		findViewById(R.id.tv_lase_contact).setOnClickListener(this);
		findViewById(R.id.tv_lase_order).setOnClickListener(this);
		
		controller = new ServiceEvaluateController<ReviewMeta>(this,
				R.layout.item_service_evaluate,
				listView, null,
				new SimpleSetViewCallBack<ReviewMeta>(){
					@Override
					public void setData(View item, final ReviewMeta data) {
						super.setData(item,data);
						item.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ServiceEvaluateReplyListActivity.start(ServiceEvaluateListActivity.this);
							}
						});
						
						// The tag is cast without a check, so every row view must carry a
						// HoldeViewEvaluate placed by the controller; any other tag throws
						// ClassCastException.
						ServiceEvaluateController.HoldeViewEvaluate holdeViewEvaluate = (ServiceEvaluateController.HoldeViewEvaluate) item.getTag();
						holdeViewEvaluate.tvName.setText(data.getNickname());
						holdeViewEvaluate.tvDesc.setText(data.getText());
						
						holdeViewEvaluate.tvCount.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});
						holdeViewEvaluate.tvEvaluate.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});
					}
				}, new GenericLoadMoreListController.LoadCallBack() {
					@Override
					public void loadNew(boolean force) {
						// The force flag is ignored, so every refresh request goes out the same
						// way.
						requestLoadNew();
					}

					@Override
					public void loadMore(List<Object> currentDataList) {
						// currentDataList is not used; each paging request is built only from the
						// product id and the same fixed arguments.
						requestLoadMore();
					}
				});
	}
	

	/**
	 * 查询第一页数据
	 */
	private void requestLoadNew(){
		// Uses the application context rather than the activity for the async loader.
		new ServiceProviderAsync(ZhiyueApplication.getApplication()).loadFirstReviews(true, this.productId,
				"0", 0, "", new GenericAsyncTask.Callback<ReviewMetas>() {
					
					@Override
					public void onBegin() {
					}
					@Override
					public void handle(Exception error, ReviewMetas result, int count) {
						// Loading is dismissed before the result is checked, so it goes away on
						// success, on error and on an empty result.
						controller.destoryLoading();
						// A call counts as successful only with no exception, a non-null result
						// and code 0; for example, code 1 with data still shows the no-data
						// message.
						if (error == null && result != null && result.getCode() == 0) {
							List<ReviewMeta> tmpDatas = result.getData();
							if(tmpDatas!=null&&tmpDatas.size()>0){
								controller.setData(tmpDatas);
								
								// getPage() is dereferenced without a null check, so a successful
								// non-empty result must carry page info.
								if(!result.getPage().hasMore()){
									controller.setNoMoreData();
								}
							}else{
								controller.setNoData("暂无数据");
							}
						}else{
							controller.setNoData("暂无数据");
						}
						
					}
				});
	}
	
	
	/**
	 * 翻页请求
	 */
	private void requestLoadMore() {
		new ServiceProviderAsync(ZhiyueApplication.getApplication()).loadMoreReviews(this.productId,
				"0", 0, "", new GenericAsyncTask.Callback<ReviewMetas>() {
					@Override
					public void onBegin() {
						
					}
					@Override
					public void handle(Exception error, ReviewMetas result, int count) {
						// Unlike the first-page request, an empty but successful page shows no
						// no-data message; only loading is dismissed.
						controller.destoryLoading();
						if (error == null && result != null && result.getCode() == 0) {
							
							if (result.getData() != null && result.getData().size() > 0) {
								List<ReviewMeta> tmpDatas = result.getData();
								if(tmpDatas!=null&&tmpDatas.size()>0){
									controller.setData(tmpDatas);
									
									if(!result.getPage().hasMore()){
										controller.setNoMoreData();
									}
								}else{
									controller.setNoData("暂无数据");
								}
							}
						}else{
							// Any failed paging call replaces the list state with the no-data
							// message.
							controller.setNoData("暂无数据");
						}
					}
				});
	}
	
	
	
	/**
	 * Entry point for other screens: it packs the product id under EVALUATE_PRODUCTID so that
	 * onCreate can read it.
	 */
	public static void start(Context context,String productId){
		Intent intent=new Intent(context, ServiceEvaluateListActivity.class);
		intent.putExtra(EVALUATE_PRODUCTID, productId);
		context.startActivity(intent);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
}
