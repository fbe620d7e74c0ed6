/*
 * Hosts the service section: a ViewPager of four fragments and four bottom text buttons kept in
 * step with it. onCreate looks up the views, fills the header, builds the pager through
 * GenericFragmentsController with a page-change listener, and then attaches the bottom click
 * listeners. A button click moves the pager to a fixed index, and the pager's page-selected
 * callback then restyles the buttons, so the highlight follows the page whether it was reached by
 * click or by swipe. Indexes 0 to 3 must agree across the fragment list order, the onClick cases
 * and the setBottomBtnStatus cases.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.dormevio.zhiyue.android.view.commen.GenericFragmentsController;
import com.dormevio.zhiyue.android.view.fragment.subject.SubjectTypeFragment;

import java.util.ArrayList;
import java.util.List;

public class ServiceProviderActivity extends FrameActivity implements
		View.OnClickListener {
	/**
	 * Each of these four buttons maps to one pager index, from 0 for this one to 3 for
	 * btnpersonCenter.
	 */
	private TextView btnMain;// 主页
	private TextView btnCategory;// 分类
	private TextView btnSkillCommit;// 发表技能
	private TextView btnpersonCenter;// 个人中心

	private ViewPager serviceViewpager;
	private ViewGroup bottmLayout;

	private TextView headerTitle;
	private ImageButton rightBtn;

	public static void start(Activity context) {
		Intent intent = new Intent(context, ServiceProviderActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service);
		initSlidingMenu(false);
		// Must run before initTop, initViewPager and initBottom, which all dereference the fields
		// it fills.
		initView();
		// 初始化头部
		initTop();
		// 初始化viewpager
		initViewPager();
		// 初始化底部
		initBottom();
	}

	private void initView() {
		headerTitle = (TextView) findViewById(R.id.header_title);
		rightBtn = (ImageButton) findViewById(R.id.btn_header_right_0);
		serviceViewpager = (ViewPager) findViewById(R.id.vp_service);
		bottmLayout = (ViewGroup) findViewById(R.id.lay_bottom);

		btnMain = (TextView) findViewById(R.id.tv_main);
		btnCategory = (TextView) findViewById(R.id.tv_category);
		btnSkillCommit = (TextView) findViewById(R.id.tv_commit_skill);
		btnpersonCenter = (TextView) findViewById(R.id.tv_person_center);
	}

	private void initBottom() {
		btnMain.setOnClickListener(this);
		btnCategory.setOnClickListener(this);
		btnSkillCommit.setOnClickListener(this);
		btnpersonCenter.setOnClickListener(this);
	}

	/**
	 * The listener is passed in here, so styling of the bottom buttons depends on the pager
	 * reporting page changes to TabOnPageChangeListener.
	 */
	private void initViewPager() {
		// 创建viewpager Fragment管理类
		GenericFragmentsController fragmentCtrlSubject = new GenericFragmentsController(
				serviceViewpager, this.getSupportFragmentManager(),
				setFragmentList(), new TabOnPageChangeListener());

		// 将数据传入管理类
		fragmentCtrlSubject.initViewpager();
	}

	/**
	 * 添加服务界面4个fragment
	 */
	private List<Fragment> setFragmentList() {
		// All four pages come from SubjectTypeFragment.newInstance; only their position in this
		// list sets which button they belong to.
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		// 4个主页面Fragment
		Fragment serviceMainFragment = SubjectTypeFragment.newInstance();// 服务主页
		Fragment serviceCategoryFragment = SubjectTypeFragment.newInstance();// 服务分类
		Fragment serviceSkillCommitFragment = SubjectTypeFragment.newInstance();// 发表技能
		Fragment servicePersonCenterFragment = SubjectTypeFragment
				.newInstance();// 个人中心

		fragmentList.add(serviceMainFragment);
		fragmentList.add(serviceCategoryFragment);
		fragmentList.add(serviceSkillCommitFragment);
		fragmentList.add(servicePersonCenterFragment);
		return fragmentList;
	}

	private void initTop() {
		headerTitle.setText("服务分类");
		rightBtn.setImageResource(R.drawable.search);
		rightBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only moves the pager; button styling then changes in onPageSelected. Selecting the page
		// already shown fires no page change, so the styling stays as it is.
		switch (v.getId()) {
		case R.id.tv_main:
			serviceViewpager.setCurrentItem(0);
			break;
		case R.id.tv_category:
			serviceViewpager.setCurrentItem(1);
			break;
		case R.id.tv_commit_skill:
			serviceViewpager.setCurrentItem(2);
			break;
		case R.id.tv_person_center:
			serviceViewpager.setCurrentItem(3);
			break;
		default:
			break;
		}
	}

	/**
	 * ViewPager页面切换监听
	 */
	class TabOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// onPageSelected is not called for the initial page; the layout highlights tab 0.
			setBottomBtnStatus(position);
		}

	}

	/**
	 * 根据position设置导航按钮状态
	 * 
	 * @param position
	 *            0:主页; 1:分类; 2:发表技能; 3:个人中心
	 */
	private void setBottomBtnStatus(int position) {
		// Resets every button first so that at most one ends up highlighted; a position outside 0
		// to 3 leaves all four in the default style.
		cancelBottomBtnStatus();// 取消所有的按钮状态
		switch (position) {
		case 0:
			// The selected tab gets the cancel-variant top icon and the district color, the
			// reverse of what cancelBottomBtnStatus sets.
			btnMain.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.forum_more_like_cancel, 0, 0);
			btnMain.setTextColor(getResources().getColor(
					R.color.iOS7_g__district));
			break;
		case 1:
			btnCategory.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.forum_more_like_cancel, 0, 0);
			btnCategory.setTextColor(getResources().getColor(
					R.color.iOS7_g__district));
			break;
		case 2:
			btnSkillCommit.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.forum_more_like_cancel, 0, 0);
			btnSkillCommit.setTextColor(getResources().getColor(
					R.color.iOS7_g__district));
			break;
		case 3:
			btnpersonCenter.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.forum_more_like_cancel, 0, 0);
			btnpersonCenter.setTextColor(getResources().getColor(
					R.color.iOS7_g__district));
			break;
		default:
			break;
		}
	}

	/**
	 * 取消底部所有按钮的状态
	 */
	private void cancelBottomBtnStatus() {
		// Sets the default icon and color on all four buttons, which setBottomBtnStatus then
		// overrides for the selected one.
		btnMain.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.forum_more_like, 0, 0);
		btnCategory.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.forum_more_like, 0, 0);
		btnSkillCommit.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.forum_more_like, 0, 0);
		btnpersonCenter.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.forum_more_like, 0, 0);
		btnMain.setTextColor(getResources().getColor(R.color.iOS7_b));
		btnCategory.setTextColor(getResources().getColor(R.color.iOS7_b));
		btnSkillCommit.setTextColor(getResources().getColor(R.color.iOS7_b));
		btnpersonCenter.setTextColor(getResources().getColor(R.color.iOS7_b));
	}
}
