/*
 * Order list screen: onCreate sets the layout, creates an order-status tag view and then a
 * load-more list controller for the order rows. Both load callbacks are empty, so nothing requests
 * orders. Rows are bound only through SimpleSetViewCallBack's default behavior, and a tag change
 * only stops the list's refresh indicator.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.os.Bundle;
import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.controller.ServiceOrderListController;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.view.OrderServiceListTagView;
import com.dormevio.zhiyue.android.view.commen.GenericLoadMoreListController;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.commen.SimpleSetViewCallBack;

import java.util.List;

public class ServiceOrderListActivity extends BaseServiceActivity {
	private ServiceOrderListController controller;
	private LoadMoreListView listView;

	/**
	 * Created in initSubHeader; its callback reaches listView through the activity.
	 */
	OrderServiceListTagView listTagView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_service_order_list);
		// The tag callback uses listView, which initListView assigns on the next line, so a
		// callback fired before then would hit null.
		initSubHeader();
		initListView();
	}

	/**
	 * 初始化listview
	 */
	private void initListView() {
		listView = (LoadMoreListView) findViewById(R.id.lmlv_lsol);
		// Row type is Object and the load callbacks do nothing, so the controller receives no data
		// from this activity.
		controller = new ServiceOrderListController<Object>(this,
				R.layout.item_service_order_list, listView, null,
				new SimpleSetViewCallBack<Object>() {
					@Override
					public void setData(View item, Object data) {
						super.setData(item, data);
					}
				}, new GenericLoadMoreListController.LoadCallBack() {
					@Override
					public void loadNew(boolean force) {
					}

					@Override
					public void loadMore(List<Object> currentDataList) {
					}
				});
	}

	private void initSubHeader() {
		listTagView = new OrderServiceListTagView(getActivity(),
				new OrderServiceListTagView.TagChangeCallback() {
					@Override
					public void handle(int newStatus, String newTagName) {
						// Only stops the refresh indicator; the new status and tag name are
						// ignored and no reload is started.
						listView.setRefreshing(false);
					}
				});
	}

}
