/*
 * Shows the detail page for one service product. The provider metadata and product id come from
 * the launching intent. When both are present, the views are bound and two requests start: one
 * loads the product and one asks whether it can be favored. Only after the product arrives does
 * initServiceData fill price, description, scope, detail images, another product from the same
 * provider and the contact button, and then request reviews. The favor answer sets the collect
 * button's selected state, and later clicks on that button read the state to decide between
 * favoring and unfavoring.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.conf.ImageLoaderZhiyue;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CanFavorMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ImageDetailService;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ImageStruct;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ReviewMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ReviewMetas;
import com.dormevio.zhiyue.android.utils.DensityUtil;
import com.dormevio.zhiyue.android.utils.Share.ShareTargetList;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ViewUtils;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.dormevio.zhiyue.android.view.activity.community.ArticleShareInfo;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.dormevio.zhiyue.android.view.activity.order.ProductScrollController;
import com.dormevio.zhiyue.android.view.ayncio.GenericAsyncTask;
import com.dormevio.zhiyue.android.view.ayncio.ServiceAccountAsync;
import com.dormevio.zhiyue.android.view.ayncio.ServiceProviderAsync;
import com.dormevio.zhiyue.android.view.widget.CuttDialog;
import com.dormevio.zhiyue.android.view.widget.VerticalScrollView;
import com.dormevio.zhiyue.android.view.widget.ViewPagerClazz;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class ServiceDetailInfoActivity extends FrameActivity {

	/**
	 * Intent extra keys shared by start, which writes them, and onCreate, which reads them back.
	 */
	public static final String PROVIDER_META = "PROVIDER_META";
	public static final String PRODUCT_ID = "PRODUCT_ID";
	
	ViewGroup serviceImgsRoot;
	View serviceDelRoot, serviceNoneImgs;
	View serviceOwnerInfoRoot, serviceCommentRoot, serviceDetailRoot, serviceOtherRoot;
	LinearLayout serviceDetailImgsRoot;
	View serviceOtherProductRoot;
	
	TextView tvServicePrice, tvServiceSaleCount, btnServiceDesMore;
	ImageView btnServiceCollect, btnServiceShare, serviceOwnerAvatar, serviceCommenterAvatar, imgServiceOwnerOther;
	TextView tvServiceOwnername, tvServiceTitle, tvServiceDes, tvServiceDesPart;
	TextView tvServiceScopekm, tvServiceScopeTime, tvServiceCommentCount, tvServiceCommenterName;
	TextView tvServiceCommenterText, tvServiceOtherName, tvServiceOtherPrice;
	View btnServiceCallOwner, btnServiceBuy;
	
	/**
	 * providerMeta and productId are read once from the intent; product stays null until the
	 * getProduct callback succeeds, and every set* method dereferences it.
	 */
	ProviderMeta providerMeta;
	String productId;
	ProductMeta product;

	/**滑动*/
	private VerticalScrollView scrollView;
	private ProductScrollController scrollController;

	/**
	 * The meta is put as a Serializable extra and read back with getSerializableExtra, so whatever
	 * ProviderMeta carries must survive that round trip.
	 */
	public static void start(Activity context, ProviderMeta meta, String productId) {
		Intent intent = new Intent(context, ServiceDetailInfoActivity.class);
		intent.putExtra(PROVIDER_META, meta);
		intent.putExtra(PRODUCT_ID, productId);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_detail);
		// initSlidingMenu must run first because it sets up the inherited menu field used on the
		// next line; TOUCHMODE_MARGIN lets the sliding menu open only from a swipe at the screen
		// edge.
		super.initSlidingMenu();
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		productId = getIntent().getStringExtra(PRODUCT_ID);
		providerMeta = (ProviderMeta) getIntent().getSerializableExtra(PROVIDER_META);
		// With a blank product id or no provider meta, no views are bound and no request is sent,
		// so the page keeps its layout defaults.
		if (StringUtils.isNotBlank(productId) && providerMeta != null) {
			initView();
			
			// 获取商品详情
			new ServiceProviderAsync(ZhiyueApplication.getApplication()).getProduct(productId, "", new GenericAsyncTask.Callback<ProductRespMeta>() {
				
				@Override
				public void onBegin() {
				}

				@Override
				public void handle(Exception ex, ProductRespMeta result, int count) {
					// Only code 0 counts as success; a successful reply whose data is null is
					// ignored silently, while any other failure shows the fetch-failed notice.
					if (ex == null && result != null && result.getCode() == 0) {
						if (result.getData() != null) {
							product = result.getData();
							initServiceData();
						}
					} else {
						notice(getString(R.string.service_get_product_fail));
					}
				}
			});
			
			// 判断是否收藏了此商品
			new ServiceAccountAsync(ZhiyueApplication.getApplication()).productsCanFavor(productId, new GenericAsyncTask.Callback<CanFavorMeta>() {
				
				@Override
				public void onBegin() {
				}

				@Override
				public void handle(Exception ex, CanFavorMeta result, int count) {
					// can_favor true means the user has not favored the product yet, so the button
					// is unselected; any missing reply also leaves it unselected, so the next
					// click tries to favor.
					if (result != null && result.getData() != null) {
						if (result.getData().isCan_favor()) {
							btnServiceCollect.setSelected(false);
						} else {
							btnServiceCollect.setSelected(true);
						}
					} else {
						btnServiceCollect.setSelected(false);
					}
				}
			});
		}
		
		// The scroll controller is built outside the guard so that onResume and onStop always find
		// it, even when the extras were invalid.
		ViewGroup header = (ViewGroup) findViewById(R.id.header_service_detail);
		scrollView = (VerticalScrollView) findViewById(R.id.vsv_sd_container);
		scrollController = new ProductScrollController(header, scrollView);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		scrollController.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		scrollController.onStop();
	}
	
	/**
	 * Closes the screen; the single View parameter fits the shape of a click handler.
	 */
	public void onFinishClick(View view) {
		finish();
	}
	
	/**
	 * 初始化服务详情界面数据
	 */
	private void initServiceData() {
		// requestTalk runs last because setServiceComment reads product.getTotal_review, which is
		// only valid once product has been assigned.
		setServiceAndOwnerInfo();
		setScope();
		setDetailAndOther();
		setCallOwnerAndBuy();
		requestTalk();
	}

	/**
	 * 获取商品的评论
	 */
	private void requestTalk() {
		new ServiceProviderAsync(ZhiyueApplication.getApplication()).loadFirstReviews(true, productId, "0", 0, "", new GenericAsyncTask.Callback<ReviewMetas>() {
			
			@Override
			public void onBegin() {
			}

			@Override
			public void handle(Exception ex, ReviewMetas result, int count) {
				// A failed response leaves the review section in its layout default state; an
				// empty review list shows "(暂无)" and hides the review row.
				if (ex == null && result != null && result.getCode() == 0) {
					if (result.getData() != null) {
						List<ReviewMeta> reviewMeta = result.getData();
						if (reviewMeta != null) {
							setServiceComment(reviewMeta);
						}
					}
				}
			}
		});
	}

	/**
	 * 设置商品的评论
	 */
	private void setServiceComment(List<ReviewMeta> reviewMeta) {
		// The count shown is the product's total_review, not the size of the loaded list; for
		// example, 12 total reviews with one loaded review shows 12 and hides the arrow.
		if (reviewMeta != null && reviewMeta.size() > 0) {
			tvServiceCommentCount.setText(product.getTotal_review() + "");
			String commenterAvatarUrl = "";
			if (StringUtils.isNotBlank(commenterAvatarUrl)) {
				ImageLoaderZhiyue.getInstance().displayImagePortrait60to60(commenterAvatarUrl, serviceCommenterAvatar, ImageLoaderZhiyue.getUserAvatarImageOptions());
			} else {
				ImageLoaderZhiyue.getInstance().displayImagePortrait60to60("drawable://" + R.drawable.default_avatar, serviceCommenterAvatar,
						ImageLoaderZhiyue.getUserAvatarImageOptions());
			}
			// Only the first review of the list is shown in the row.
			tvServiceCommenterName.setText(reviewMeta.get(0).getNickname());
			tvServiceCommenterText.setText(reviewMeta.get(0).getText());
			// With exactly one review the arrow becomes INVISIBLE, so it keeps its space, and the
			// row gets no click listener.
			if (reviewMeta.size() == 1) {
				//如果评论只有一条，不显示“查看更多”按钮
				findViewById(R.id.iv_sd_arrow).setVisibility(View.INVISIBLE);
			} else {
				//有多条评论，“查看更多”按钮跳转
				findViewById(R.id.rl_asd_reply).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ServiceEvaluateListActivity.start(ServiceDetailInfoActivity.this, productId);
					}
				});
			}
		} else {
			//无评论时候，不显示
			findViewById(R.id.rl_sd_talk_list).setVisibility(View.GONE);
			findViewById(R.id.iv_sd_arrow).setVisibility(View.GONE);
			tvServiceCommentCount.setText("(暂无)");
		}
	}

	/**
	 * 设置底部的“联系商家”和“下单购买”按钮
	 */
	private void setCallOwnerAndBuy() {
		btnServiceCallOwner.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Dials through a tel: URI built from the product's telephone, read at click time.
				ViewUtils.callTelephone(getActivity(), "tel:" + product.getTelephone());
			}
		});
		btnServiceBuy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
			}
		});
	}

	/**
	 * 设置商品详情和其他推荐商品
	 */
	private void setDetailAndOther() {
		// Each non-blank description image is loaded into a throwaway ImageView; the displayed
		// view is a new, sized ImageView added in the listener, so images are appended in the
		// order their loads complete.
		if (product.getDescription_images() != null && product.getDescription_images().size() > 0) {
			serviceDetailRoot.setVisibility(View.VISIBLE);
			for (ImageDetailService imageDetail : product.getDescription_images()) {
				if (StringUtils.isNotBlank(imageDetail.getImage())) {
					ImageLoaderZhiyue.getInstance().displayImage(imageDetail.getImage(), new ImageView(getActivity()), null, new SimpleImageLoadingListener() {
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							// A failed load delivers no bitmap and adds nothing, so the detail
							// section can end up visible but with fewer images than the list.
							if (loadedImage == null)
								return;
							int originalWidth = loadedImage.getWidth();
							int originalHeight = loadedImage.getHeight();
							ImageView imageView = inflateImageView(originalWidth, originalHeight);
							imageView.setImageBitmap(loadedImage);
							serviceDetailImgsRoot.addView(imageView);
						};
					});
				}
			}
		}

		// Picks the first provider product whose id differs from the current one; if the list is
		// empty or only holds this product, the other-product section keeps its layout default.
		ProductMeta otherProduct = null;
		if (providerMeta.getProducts() != null && providerMeta.getProducts().size() > 0) {
			for (ProductMeta pro : providerMeta.getProducts()) {
				// 显示与当前无关的某一个商品
				if (!StringUtils.equals(pro.getProduct_id(), productId)) {
					otherProduct = pro;
					break;
				}
			}
		}
		if (otherProduct != null) {
			serviceOtherRoot.setVisibility(View.VISIBLE);

			// The image field is a comma-separated list and only the first entry is shown; for
			// example "a.jpg,b.jpg" gives "a.jpg", and a value with no comma is used whole.
			final String[] sourceStrArray = otherProduct.getImage().split(",");
			ImageLoaderZhiyue.getInstance().displayImagePortrait60to60(sourceStrArray[0], imgServiceOwnerOther, ImageLoaderZhiyue.getSquareLoadingImageOptions());
			tvServiceOtherName.setText(otherProduct.getTitle());
			tvServiceOtherPrice.setText(otherProduct.getPrice() + "");
			// This local copy shadows the productId field so that the listener opens the other
			// product; finish then closes the current page, so the back stack does not grow with
			// each hop.
			final String productId = otherProduct.getProduct_id();
			serviceOtherProductRoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					start(getActivity(), providerMeta, productId);
					finish();
				}
			});
		}
	}

	/**
	 * Scales an image to the full screen width while keeping its aspect ratio; for example, on a
	 * 1080px screen a 540x300 image gives ratio 2.0 and a size of 1080x600, with both values
	 * truncated to int.
	 */
	private ImageView inflateImageView(int w, int h) {
		float ratio = (float) ((ZhiyueApplication) getApplication()).getDisplayMetrics().widthPixels / w;
		float needHight = h * ratio;
		float needWidth = ((ZhiyueApplication) getApplication()).getDisplayMetrics().widthPixels;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) needWidth, (int) needHight);
		// Adds a 10px right margin to every detail image.
		params.setMargins(0, 0, 10, 0);

		ImageView imageShow = new ImageView(getActivity());
		imageShow.setLayoutParams(params);
		imageShow.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageShow.setFocusable(false);

		return imageShow;
	}

	/**
	 * 设置服务的范围和时间
	 */
	private void setScope() {
		// Shows the radius followed by a literal km suffix, whatever number the product holds.
		tvServiceScopekm.setText(product.getService_radius() + "km");
		
		// The time line is set only when both ends are non-blank; an unmatched time type leaves
		// the prefix empty. For example, a work-day product from 09:00 to 18:00 shows
		// 工作日09:00-18:00.
		if (StringUtils.isNotBlank(product.getService_time_from()) && StringUtils.isNotBlank(product.getService_time_to())) {
			String serviceTimeDes = "";
			if (product.getService_time_type() == ProductMeta.SERVICE_IN_WORK_DAY) {
				serviceTimeDes = "工作日";
			} else if (product.getService_time_type() == ProductMeta.SERVICE_IN_WEEKEND_DAY) {
				serviceTimeDes = "休息日";
			} else if (product.getService_time_type() == ProductMeta.SERVICE_IN_ALL_DAY) {
				serviceTimeDes = "每天";
			}
			String serviceTimeSpace = product.getService_time_from() + "-" + product.getService_time_to();
			tvServiceScopeTime.setText(serviceTimeDes + serviceTimeSpace);
		}
	}

	/**
	 * Created lazily on the first share click and reused by later clicks.
	 */
	ShareTargetList shareTargetList;
	/**
	 * 设置商品和商家的相关信息
	 */
	private void setServiceAndOwnerInfo() {
		if (product != null && product.getProduct_images() != null && product.getProduct_images().size() > 0) {
			ViewPagerClazz<ImageStruct> viewPagerClazz = new ViewPagerClazz<ImageStruct>((LinearLayout) serviceImgsRoot, this,
					product.getProduct_images()) {
				
				@Override
				public ImageView initItem(Context context, ViewGroup container, int position, List<ImageStruct> list) {
					ImageView imageView = new ImageView(context);
					// Each pager item is a square as wide as the screen.
					container.addView(imageView, container.getResources().getDisplayMetrics().widthPixels, container.getResources().getDisplayMetrics().widthPixels);
					ImageLoaderZhiyue.getInstance().displayImage(list.get(position).getImage(), imageView);
					return imageView;
				}
			};
			viewPagerClazz.getPager().setRequestEventView((ViewGroup) findViewById(R.id.vsv_sd_container));
		}
	
		// Splits the price text at the first dot so that the whole part is large and the rest
		// smaller; for example, 12.5 gives index 2, with "12" at 24sp and ".5" at 17sp. Text
		// without a dot is shown plainly.
		String price = String.valueOf(product.getPrice());
		if (price.contains(".")) {
			int index = price.indexOf(".");
			Spannable priceSpan = new SpannableString(price);
			int bigPriceSize = (int) DensityUtil.sp2px(getActivity(), 24);
			int smallbigPriceSize = (int) DensityUtil.sp2px(getActivity(), 17);
			priceSpan.setSpan(new AbsoluteSizeSpan(bigPriceSize), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 给“.”前面的字符串设置字体大小
			priceSpan.setSpan(new AbsoluteSizeSpan(smallbigPriceSize), index, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 给“.”后面的字符串设置字体大小
			tvServicePrice.setText(priceSpan);
		} else {
			tvServicePrice.setText(price);
		}
	
		tvServiceSaleCount.setText("已售" + product.getTotal_sold() + "单");
	
		btnServiceCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The selected state stands for favored; the click only sends the request, and the
				// state changes in requestFaver or requestUndoFaver's callback.
				if (!view.isSelected()) {
					requestFaver();
				} else {
					requestUndoFaver();
				}
			}
		});
	
		btnServiceShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (shareTargetList == null) {
					shareTargetList = new ShareTargetList(getActivity());
				}
				// Share data is built on each click from the current product, so it always
				// reflects the loaded product.
				ShareInfo shareInfo = new ArticleShareInfo("", product.getTitle(), product.getProduct_id(), product.getDescription(), 0,
						"http://app.example/app/down/" + ZhiyueApplication.getApplication().getAppId(), null, null, ZhiyueApplication.getApplication().getBaseAppParams()
								.appChName());
				
				// The share picture prefers the first product image, then the first description
				// image; with neither, no picture is set.
				if (product.getProduct_images() != null && product.getProduct_images().size() > 0) {
					shareInfo.setSharePicUrl(product.getProduct_images().get(0).getImage());
				} else if (product.getDescription_images() != null && product.getDescription_images().size() > 0) {
					shareInfo.setSharePicUrl(product.getDescription_images().get(0).getImage());
				}
	
				CuttDialog.createShareToSNSDialog(ZhiyueApplication.getApplication(), getActivity(), getLayoutInflater(), "", 204, 20, 26, 20, 26, 0,
						shareTargetList.getArticleSahreList(), 5, 0, 0, 45, 3, 20, 3, shareInfo, 0);
			}
		});
	
		tvServiceTitle.setText(product.getTitle());
		tvServiceDes.setText(product.getDescription());
		tvServiceDesPart.setText(product.getDescription());
		// 测量折叠与完整描述的高度，决定是否显示“更多”按钮
		int w = View.MeasureSpec.makeMeasureSpec(((ZhiyueApplication) getApplication()).getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		tvServiceDesPart.measure(w, h);
		final int ellipsisHeight = tvServiceDesPart.getMeasuredHeight();
	
		tvServiceDes.measure(w, h);
		int height = tvServiceDes.getMeasuredHeight();
		// Only when the full text is taller than the partial view does the page show the partial
		// view with a more button. Tapping it records a statistic and switches to the full text
		// for good.
		if (height > ellipsisHeight) {
			tvServiceDesPart.setVisibility(View.VISIBLE);
			tvServiceDes.setVisibility(View.GONE);
			btnServiceDesMore.setVisibility(View.VISIBLE);
			btnServiceDesMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v1) {
					ZhiyueApplication.instance.getDataStatistic().setCurruntSt("st_choose", null);
					tvServiceDesPart.setVisibility(View.GONE);
					tvServiceDes.setVisibility(View.VISIBLE);
					btnServiceDesMore.setVisibility(View.GONE);
				}
			});
		} else {
			tvServiceDesPart.setVisibility(View.GONE);
			tvServiceDes.setVisibility(View.VISIBLE);
			btnServiceDesMore.setVisibility(View.GONE);
		}
	
		String ownerAvatarUrl = providerMeta.getAvatar_image_url();
		if (StringUtils.isNotBlank(ownerAvatarUrl)) {
			ImageLoaderZhiyue.getInstance().displayImagePortrait60to60(ownerAvatarUrl, serviceOwnerAvatar, ImageLoaderZhiyue.getUserAvatarImageOptions());
		} else {
			ImageLoaderZhiyue.getInstance().displayImagePortrait60to60("drawable://" + R.drawable.default_avatar, serviceOwnerAvatar, ImageLoaderZhiyue.getUserAvatarImageOptions());
		}
	
		tvServiceOwnername.setText(providerMeta.getName());
		serviceOwnerInfoRoot.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * 收藏商品
	 */
	private void requestFaver() {
		new ServiceAccountAsync(ZhiyueApplication.getApplication()).productsDoFavor(productId, new GenericAsyncTask.Callback<ActionMessage>() {

			@Override
			public void onBegin() {
			}

			@Override
			public void handle(Exception ex, ActionMessage result, int count) {
				// Success marks the product favored; any failure, including a null result, leaves
				// the button unselected.
				if (result != null && result.getCode() == 0) {
					btnServiceCollect.setSelected(true);
				} else {
					btnServiceCollect.setSelected(false);
				}
			}
		});
	}

	/**
	 * 取消对服务的收藏
	 */
	private void requestUndoFaver() {
		new ServiceAccountAsync(ZhiyueApplication.getApplication()).productsUndoFavor(productId, new GenericAsyncTask.Callback<ActionMessage>() {

			@Override
			public void onBegin() {
			}

			@Override
			public void handle(Exception ex, ActionMessage result, int count) {
				// Success clears the favored state; on failure the button is selected again, so it
				// shows the state it had before the click.
				if (result != null && result.getCode() == 0) {
					btnServiceCollect.setSelected(false);
				} else {
					btnServiceCollect.setSelected(true);
				}
			}
		});
	}

	/**
	 * Binds every view field; it runs only when the intent extras pass the check, and all later
	 * callbacks and set* methods rely on these fields being set.
	 */
	private void initView() {
		serviceImgsRoot = (ViewGroup) findViewById(R.id.images_root);
		serviceDelRoot = findViewById(R.id.images_root_shade);
		serviceNoneImgs = findViewById(R.id.images_none);
		serviceOwnerInfoRoot = findViewById(R.id.lay_service_owner_info);
		serviceCommentRoot = findViewById(R.id.lay_service_comment);
		serviceDetailRoot = findViewById(R.id.lay_service_detail);
		serviceDetailImgsRoot = (LinearLayout) findViewById(R.id.lay_root_service_imgs);
		serviceOtherRoot = findViewById(R.id.lay_service_other);
		serviceOtherProductRoot = findViewById(R.id.info_other_service);
		
		tvServicePrice = (TextView) findViewById(R.id.text_service_price);
		tvServiceSaleCount = (TextView) findViewById(R.id.text_service_sale_count);
		btnServiceCollect = (ImageView) findViewById(R.id.btn_service_collect);
		btnServiceShare = (ImageView) findViewById(R.id.btn_service_share);
		serviceOwnerAvatar = (ImageView) findViewById(R.id.service_owner_avatar);
		tvServiceOwnername = (TextView) findViewById(R.id.service_owner_name);
		tvServiceTitle = (TextView) findViewById(R.id.text_service_title);
		tvServiceDes = (TextView) findViewById(R.id.text_service_des);
		tvServiceDesPart = (TextView) findViewById(R.id.text_service_des_part);
		btnServiceDesMore = (TextView) findViewById(R.id.btn_service_des_more);
		tvServiceScopekm = (TextView) findViewById(R.id.service_scope_km);
		tvServiceScopeTime = (TextView) findViewById(R.id.service_scope_time);
		tvServiceCommentCount = (TextView) findViewById(R.id.service_comment_num);
		serviceCommenterAvatar = (ImageView) findViewById(R.id.service_comment_avatar);
		tvServiceCommenterName = (TextView) findViewById(R.id.service_commenter_name);
		tvServiceCommenterText = (TextView) findViewById(R.id.service_commenter_text);
		imgServiceOwnerOther = (ImageView) findViewById(R.id.image_other_service);
		tvServiceOtherName = (TextView) findViewById(R.id.text_other_service_name);
		tvServiceOtherPrice = (TextView) findViewById(R.id.text_other_service_price);
		
		btnServiceCallOwner = findViewById(R.id.btn_call_service_owner);
		btnServiceBuy = findViewById(R.id.btn_buy);
	}

}
