/*
 * Runs a two-page screen of grab listings: page 0 shows items in progress and page 1 shows
 * scheduled items, and each page has its own load-more list controller that fetches through
 * loadData with type "0" or "1". While binding a row, the code works out that row's countdown and
 * records rows that still need updates in rushProductMaps, keyed by item id. startTimeChange then
 * posts a runnable once a second; it calls initAll to redraw every recorded countdown, drops
 * finished ones and stops once none are left. The header tabs and the pager stay in step through
 * setGroupStatusHead. Actions that need a login are held back and resumed from onActivityResult.
 * onCreate must run first, because it creates the fields the rest of the code uses.
 */
package com.dormevio.zhiyue.android.view.activity.main.sub;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.model.meta.VoActionResult;
import com.dormevio.zhiyue.android.conf.ImageLoaderZhiyue;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.article.UserStat;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.grab.GrabArticleMetas;
import com.dormevio.zhiyue.android.utils.DensityUtil;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ThemeUtils;
import com.dormevio.zhiyue.android.utils.bitmap.ImageWorker;
import com.dormevio.zhiyue.android.utils.bitmap.ZhiyueScopedImageFetcher;
import com.dormevio.zhiyue.android.view.activity.factory.ArticleActivityFactory;
import com.dormevio.zhiyue.android.view.activity.grab.ApplyGrabActivity;
import com.dormevio.zhiyue.android.view.activity.utils.ActivityController;
import com.dormevio.zhiyue.android.view.activity.utils.MenuSetter;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.ayncio.GenericAsyncTask;
import com.dormevio.zhiyue.android.view.ayncio.OrderAsyncTask;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.badge.BadgeBroadcast;
import com.dormevio.zhiyue.android.view.commen.GenericListController;
import com.dormevio.zhiyue.android.view.commen.GenericLoadMoreListController;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.commen.SimpleSetViewCallBack;
import com.dormevio.zhiyue.android.view.widget.CuttDialog;
import com.dormevio.zhiyue.android.view.widget.UninterceptableViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GrabController extends ActivityController{
	/**	秒，天，时钟换算**/
	static final long MiniteToSecond = 60;
	static final long HourToSecond = 60*60;
	static final long DayToSecond = 60*60*24;
	/**
	 * Holds the two list views in page order: index 0 is the in-progress list and index 1 the
	 * scheduled list. The pager adapter, the header tabs and the refresh button all assume this
	 * order.
	 */
	ArrayList<LoadMoreListView> lists;
	UninterceptableViewPager pager;
	GrabPagerAdapter pagerAdapter;
	LoadMoreListView gradingList;
	LoadMoreListView advanceList;
	/**	秒表**/
	private TreeMap<String,RushProductHolder> rushProductMaps;
	/**
	 * Set to true only as the last step of onCreate, so isCreated reports false until every view
	 * and controller is wired.
	 */
	boolean created=false;
	/**
	 * handler runs the countdown ticks; it is created lazily in startTimeChange and dropped in
	 * stopTimeChange. switchHandler is created in onCreate and only posts the delayed tab
	 * refreshes.
	 */
	Handler handler,switchHandler;
	/**
	 * The single tick task. It stays null until the first start and is cleared again by
	 * stopTimeChange.
	 */
	Runnable runnable;
	ZhiyueApplication application;
	ZhiyueScopedImageFetcher imageFetcher;
	final static int color_waiting = Color.parseColor("#2ecc71");
	final static int color_doing = Color.parseColor("#ff6b50");
	/** 当前列表Controller **/
	GenericLoadMoreListController grabingListController;
	GenericLoadMoreListController grabwaitingListController;
	GenericAsyncTask.Callback<VoActionResult> callback;
	/**
	 * Rows whose subscribe button was tapped, each with its article, waiting for doGrabSub to send
	 * them. The map survives the login round trip and is replaced with an empty one after each
	 * send.
	 */
	Map<HoldeViewGrabing,Article> grabSubMap;
	/**	ZhiyueModel代理**/
	ZhiyueModel zhiyueModel;
	/**
	 * The two request codes must differ so that onActivityResult can tell which held-back action
	 * to resume after login.
	 */
	int REQUEST_LOGIN_FOR_ADD = 3;
	int REQUEST_LOGIN_FOR_SUB = 4;
	/**
	 * This map is shared by all instances. This class only reads it, through getClipMeta.
	 */
	public final static Map<String, ClipMeta> clips = new HashMap<String, ClipMeta>();
	/**
	 * Used to tag article view stamps and to clear the clip badge after a successful load. A blank
	 * value skips the badge clearing.
	 */
	String clipId;
	/**
	 * True means ticking is stopped or paused. It starts as true so that the first startTimeChange
	 * actually starts ticking. The runnable checks it before each tick.
	 */
	boolean cancel = true;
	
	/**
	 * Keeps only the clip id. All views are looked up later, in onCreate.
	 */
	public GrabController(Activity activity, String clipId,
            String clipName, boolean isGroup) {
        super(activity, null);
        this.clipId = clipId;
    }

    /**
     * Same as the other constructor but passes the view container to the base class. Only the clip
     * id is kept here too.
     */
    public GrabController(Activity activity, ViewGroup viewContainer,
            int requestCodeBase, String clipId, String clipName, boolean isGroup) {
        super(activity, viewContainer);
        this.clipId = clipId;
    }

    @Override
	public boolean isCreated() {
		return created;
	}

	/**
	 * The order here matters: the pager and both list views must exist before initHeadStatus adds
	 * its page listener, and before the two load methods bind a controller to each list. It always
	 * returns true.
	 */
	@Override
	public boolean onCreate(Bundle savedInstanceState, Object inputArgs) {
		if (isNeedSlideMenu())
			new MenuSetter(getActivity()).initSlidingMenu(0);
		// The model and image fetcher come from the application object. The model is later used
		// for the anonymity checks and by every async task.
		application = (ZhiyueApplication) getApplication();
		zhiyueModel = application.getZhiyueModel();
		imageFetcher = application.createScopedImageFetcher();
		
		pager = (UninterceptableViewPager) findViewById(R.id.nav_grid_pager);
		// Adding gradingList before advanceList makes pager page 0 the in-progress list and page 1
		// the scheduled list.
		lists = new ArrayList<LoadMoreListView>();
		switchHandler = new Handler();
		// switchHandler and grabSubMap are created here, before any tab click or subscribe tap can
		// use them.
		grabSubMap = new HashMap<HoldeViewGrabing,Article>();
		/**	进行中**/
		gradingList = (LoadMoreListView) getActivity().getLayoutInflater().inflate(R.layout.sub_list, null);
		/**	排期中**/
		advanceList = (LoadMoreListView) getActivity().getLayoutInflater().inflate(R.layout.sub_list, null);
		lists.add(gradingList);
		lists.add(advanceList);
		
		pagerAdapter = new GrabPagerAdapter(lists, getActivity());
		pager.setAdapter(pagerAdapter);
		
		// Headers are wired before the lists load, so the tab styling is already correct when the
		// first data arrives.
		initHeadStatus();
		loadGrabDoing();
		loadGrabOnline();
		// An anonymous user gets a confirm dialog whose login button starts login with
		// REQUEST_LOGIN_FOR_ADD, and doAddGrab runs after the result comes back. A signed-in user
		// goes straight to doAddGrab. The statistic on the last line is outside the else, so it is
		// recorded on every tap.
		findViewById(R.id.text_add_grab).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (zhiyueModel.isUserAnonymous()) {
					CuttDialog.createConfirmDialog(getActivity(),
							getActivity().getLayoutInflater(), getString(R.string.ask_login),
							getString(R.string.action_ask_login), getString(R.string.btn_login),true,
							new CuttDialog.ConfirmCallback() {
								@Override
								public void onClick(View v) {
									VipLoginActivity.startForResult(getActivity(), REQUEST_LOGIN_FOR_ADD);
								}
							});
				} else
				doAddGrab();
				StatisticalUtil.traceOpL2(StatisticalUtil.TraceOpL2Group.GRAB,StatisticalUtil.TraceOpL2GroupFunc.NEW);
			}
		});
		// Refreshes only the list on the current page: 0 goes to the in-progress controller, 1 to
		// the scheduled one.
		findViewById(R.id.btn_header_refresh).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (pager.getCurrentItem()==0)
					grabingListController.setRefreshing();
				else if (pager.getCurrentItem()==1)
					grabwaitingListController.setRefreshing();
			}
		});
		// The back button is shown only when isNeedFinish says this screen can close itself.
		// Otherwise it is hidden.
		if (isNeedFinish()) {
			findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
		} else
			findViewById(R.id.btn_back).setVisibility(View.GONE);
		created =true;
		return true;
	}

	/** 
	*	功能描述：申请抢单
	*
	*/
	private void doAddGrab() {
		// Reached directly from the add button, or from onActivityResult after a successful login.
		ApplyGrabActivity.start(getActivity());
	}

	/** 
	*	功能描述：定时刷新开始
	*
	*/
	private void startTimeChange(){
		// If no row is recorded, ticking is fully stopped, which also releases the handler and
		// runnable.
		if (rushProductMaps ==null || rushProductMaps.size() <1) {
			stopTimeChange();
			return;
		}
    	// Only a stopped or paused ticker is started. Every row bind calls this method, so without
    	// the check each bind would post another runnable and the countdowns would advance several
    	// times a second.
    	if (cancel) {
    		cancel = false;
	    	// After a pause, handler and runnable are still set, so they are reused rather than
	    	// rebuilt.
	    	if (handler == null){
	    		handler = new Handler();
	    	}
	    	if (runnable == null) {
	    		runnable = new Runnable(){
	    			public void run() {
	    				// A pause between posting and running turns this tick into a no-op. The
	    				// runnable then doesn't repost itself, which ends the loop.
	    				if (!cancel) {
		    				// If initAll reports that rows remain, the next tick is scheduled. If
		    				// the map has emptied, everything is stopped.
		    				boolean needMore = initAll();
		    				if (needMore) {
		    					onEachSecond();
		    				} else {
		    					stopTimeChange();
		    				}
	    				}
	    			}
	       		};
	    	}
    		// The first tick runs one second after starting, not immediately, because binding has
    		// just drawn the current values.
    		onEachSecond();
    	}
    }
    
    /**
     * Posts exactly one delayed run. The runnable calls this method again, which forms the
     * once-a-second loop. The null check makes a call after stopTimeChange a no-op.
     */
    private void onEachSecond() { 
    	if (handler != null && runnable != null) {
			handler.postDelayed(runnable, 1000);
    	}
	}

	/** 
	*	功能描述：定时刷新停止
	*
	*/
	private void stopTimeChange(){
    		// Setting cancel and clearing the map resets all ticking state. Rows bound later start
    		// a new map and a fresh handler and runnable.
    		cancel =true;
    		rushProductMaps = null;
    		if (handler != null && runnable != null) {
				handler.removeCallbacks(runnable);
				handler = null;
				runnable = null;
    		}
    }
    /** 
    *	功能描述：刷新所有定时器的状态
    * @return
    */
    private boolean initAll(){
    	boolean needMoreGrab = false;
    	// A null or empty map gives false, which makes the runnable call stopTimeChange.
    	if(rushProductMaps != null && rushProductMaps.size() >0){
    		Iterator<Map.Entry<String,RushProductHolder>> it = rushProductMaps.entrySet().iterator();
    		while(it.hasNext()) {
    			Map.Entry<String,RushProductHolder> entry = it.next();
    			RushProductHolder holder = entry.getValue();
    			// Each recorded row is redrawn. Rows whose status no longer needs a countdown are
    			// removed from the map.
    			boolean needMoreForEach = initGrabStatus(holder);
    			if (!needMoreForEach) rushProductMaps.remove(entry.getKey()); 
    		}
    		// Returns true while at least one row still needs ticking.
    		needMoreGrab = (rushProductMaps.size()>0);
    	}
    	return needMoreGrab;
    }
    
    /**
     * 	功能描述：定时器
     * @param holder
     * @return
     */
    private boolean initGrabStatus(RushProductHolder holder){
		// Redraws one row's countdown and returns whether the row still needs ticking. Status 2
		// counts down to the start while it is still ahead, and to the end after that. Status 3
		// counts down to the end while time remains. Any other status hides the countdown and
		// returns false. Status 2 and 3 rows return true even once both times have passed, so they
		// stay in the map.
		Article article = holder.article;
		LinearLayout rushStatusLayout = holder.statesLayout;
//	 	 0	活动未开始	
//	 	 2	活动进行中	
//	 	 3	活动成功结束	
//	 	 4	活动失败结束	
		int grabStatus = article.getStatus();
        // The countdown uses the article's client start and end times, measured against the
        // current wall clock in milliseconds.
        long l = System.currentTimeMillis();
        // Integer division truncates toward zero. For example, 1500 ms left gives 1 s, and 900 ms
        // past gives 0, not -1.
        long waitStartTimeSecond = (article.getClientStartTime()-l)/1000;
        long waitEndTimeSecond = (article.getClientEndTime()-l)/1000;
        // Each value below 10 gets a leading zero, so 1 h 2 min 5 s shows as "01", "02", "05". An
        // hour count of 100 or more shows all its digits.
        if (grabStatus == 2) {//活动进行中
			long hour;
			long minite;
			long second;
        	// A start exactly 0 s away counts as started, so the end countdown is shown instead.
        	if (waitStartTimeSecond>0){
				hour=waitStartTimeSecond/HourToSecond;
				minite=(waitStartTimeSecond%HourToSecond)/MiniteToSecond;
				second=(waitStartTimeSecond%MiniteToSecond);
        		rushStatusLayout.setVisibility(View.VISIBLE);
                ((TextView) rushStatusLayout.findViewById(R.id.hour_grab_item)).setText(hour<10?"0"+Long.toString(hour):Long.toString(hour));
                ((TextView) rushStatusLayout.findViewById(R.id.min_grab_item)).setText(minite<10?"0"+Long.toString(minite):Long.toString(minite));
                ((TextView) rushStatusLayout.findViewById(R.id.sec_grab_item)).setText(second<10?"0"+Long.toString(second):Long.toString(second));
        	} else {
				hour=waitEndTimeSecond/HourToSecond;
				minite=(waitEndTimeSecond%HourToSecond)/MiniteToSecond;
				second=(waitEndTimeSecond%MiniteToSecond);
        		rushStatusLayout.setVisibility(View.VISIBLE);
	            ((TextView) rushStatusLayout.findViewById(R.id.hour_grab_item)).setText(hour<10?"0"+Long.toString(hour):Long.toString(hour));
	            ((TextView) rushStatusLayout.findViewById(R.id.min_grab_item)).setText(minite<10?"0"+Long.toString(minite):Long.toString(minite));
	            ((TextView) rushStatusLayout.findViewById(R.id.sec_grab_item)).setText(second<10?"0"+Long.toString(second):Long.toString(second));
        	}
        	// Both values are truncated, so the layout hides only once both times are at least a
        	// full second past. Until then it shows zeros.
        	if (waitStartTimeSecond<0&&waitEndTimeSecond<0)
        		rushStatusLayout.setVisibility(View.GONE);
        } else if (grabStatus == 3) {//活动结束の等待按钮
        	// Hours here are total hours, not wrapped to a day. For example, 90000 s shows 25 h,
        	// 00 min and 00 s.
        	if (waitEndTimeSecond>0) {
				long day=waitEndTimeSecond/DayToSecond;
				long hour=(waitEndTimeSecond/HourToSecond);
				long minite=(waitEndTimeSecond%HourToSecond)/MiniteToSecond;
				long second=(waitEndTimeSecond%MiniteToSecond);
        		rushStatusLayout.setVisibility(View.VISIBLE);
                ((TextView) rushStatusLayout.findViewById(R.id.hour_grab_item)).setText(hour<10?"0"+Long.toString(hour):Long.toString(hour));
                ((TextView) rushStatusLayout.findViewById(R.id.min_grab_item)).setText(minite<10?"0"+Long.toString(minite):Long.toString(minite));
                ((TextView) rushStatusLayout.findViewById(R.id.sec_grab_item)).setText(second<10?"0"+Long.toString(second):Long.toString(second));
        	} else {
        		rushStatusLayout.setVisibility(View.GONE);
        	}
        	if (waitStartTimeSecond<0&&waitEndTimeSecond<0)
        		rushStatusLayout.setVisibility(View.GONE);
        } else {
    		rushStatusLayout.setVisibility(View.GONE);
        	return false;
        }
		return true;
    }
    
    private void loadGrabDoing() {
		// Builds the page 0 controller. It binds each Article to a recycled row: title, counts,
		// countdown, image, button state and a row click that opens the article. Both load
		// callbacks fetch type "0".
		grabingListController = new GenericLoadMoreListController<Article>(
				getActivity(), R.layout.grab_list_item, gradingList, null,
				new SimpleSetViewCallBack<Article>() {
					@Override
					public void setData(View view, final Article data) {
						if (data != null) {
							HoldeViewGrabing holdeView = (HoldeViewGrabing) view.getTag();
							String title = data.getTitle();
							// The prefix is wrapped in brackets unless it both starts with "[" and
							// ends with "]". For example, "Hot" becomes "[Hot]" and "[Hot" becomes
							// "[[Hot]". The colour span then covers only the bracketed prefix,
							// from index 0 to its length.
							if (StringUtils.isNotBlank(data.getPrefix())) {
								String prefix = data.getPrefix();
								if ((!prefix.startsWith("[") || !prefix.endsWith("]")))
									prefix = "[" + prefix + "]";
								int endIdx = prefix.length();
								title = prefix + " " + title;
								final SpannableStringBuilder style = new SpannableStringBuilder(
										title);
								style.setSpan(new ForegroundColorSpan(
										getActivity().getResources().getColor(
												R.color.iOS7_f0__district)), 0,
										endIdx,
										Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
								holdeView.title.setText(style);
							} else
								holdeView.title.setText(title);
							holdeView.desc.setText(data.getDesc());
							// On this page the count text shows the comment count.
							holdeView.commentCount.setText(""+data.getStat().getCommentCount());
							/**	设置定时器 **/
							String grabId = data.getId();
							// Row views are recycled. The entry for the item this view showed
							// before is removed, so that item's countdown stops writing into the
							// layout now used by a different item.
							if (rushProductMaps != null && StringUtils.isNotBlank(holdeView.grabId))
								rushProductMaps.remove(holdeView.grabId);
							holdeView.grabId = grabId;
							RushProductHolder holder = new RushProductHolder(holdeView.timeLay,data);
							boolean needMoreGrab = initGrabStatus(holder);
							// Rows that need ticking are recorded and ticking is started; when it
							// is already running, the start is a no-op. Otherwise any entry under
							// this id is removed.
							if (needMoreGrab){
								if(rushProductMaps == null)
									rushProductMaps = new TreeMap<String, RushProductHolder>();
								rushProductMaps.put(grabId, holder);
								startTimeChange();
							} else if (rushProductMaps != null) {
									rushProductMaps.remove(grabId);
							}
							// The holder is stored under a key, so the plain view tag, which holds
							// the HoldeViewGrabing read above, is left untouched.
							view.setTag(R.layout.grab_list_item, holder);
							/**	设置定时器 **/
			                final int height = getResources().getDisplayMetrics().densityDpi*276/DisplayMetrics.DENSITY_DEFAULT;
			                holdeView.image_grab.getLayoutParams().height = height;
			        		// The image comes from the single image id, or else the first id in
			        		// the list, or else a placeholder. The requested width is the screen
			        		// width minus 30 dp.
			        		if (StringUtils.isNotBlank(data.getImageId())) {
			        			ImageLoaderZhiyue.getInstance().displayImageSize(
			    						holdeView.image_grab, data.getImageId() , application.getDisplayMetrics().widthPixels - DensityUtil.dp2px(getActivity(), 30), 276);
			        		} else if (data.getImageIds() != null && data.getImageIds().size()>0){
			        			ImageLoaderZhiyue.getInstance().displayImageSize(
			    						holdeView.image_grab, data.getImageIds().get(0) , application.getDisplayMetrics().widthPixels - DensityUtil.dp2px(getActivity(), 30), 276);
			        		} else
			        			holdeView.image_grab.setImageDrawable(getResources().getDrawable(R.drawable.zhanwei_grab_item));
			        		holdeView.icoComment.setVisibility(View.VISIBLE);
			        		holdeView.icoRemind.setVisibility(View.GONE);
			        		holdeView.imgMonkey.setImageResource(R.drawable.bg_grab_1_doing);
							// For status 3, the end button replaces the want button once the end
							// time has passed. Before that, the want button shows. Status 4 shows
							// the end button; any other status shows the want button, as a new row
							// does, whatever the recycled view showed before.
							if (data.getStatus()==3) {//  活动成功结束	等待按钮
									long l = System.currentTimeMillis();
									long waitEndTimeSecond = (data.getEndTime()-l)/1000;
									if (waitEndTimeSecond<0) {
										holdeView.end.setVisibility(View.VISIBLE);
										holdeView.want.setVisibility(View.GONE);
										holdeView.wanted.setVisibility(View.GONE);
									} else {
										holdeView.end.setVisibility(View.GONE);
										holdeView.want.setVisibility(View.VISIBLE);
										holdeView.wanted.setVisibility(View.GONE);
									}
							} else if (data.getStatus()!=4) {
								holdeView.end.setVisibility(View.GONE);
								holdeView.want.setVisibility(View.VISIBLE);
								holdeView.wanted.setVisibility(View.GONE);
							}
							if (data.getStatus()==4) {//  活动失败结束
								holdeView.end.setVisibility(View.VISIBLE);
								holdeView.want.setVisibility(View.GONE);
								holdeView.wanted.setVisibility(View.GONE);
							}
							// The buttons on this page take no taps, so a tap on them goes to the
							// row's listener below.
							holdeView.end.setClickable(false);
							holdeView.want.setClickable(false);
							holdeView.wanted.setClickable(false);
							// The tap marks the article's user stat from its read, like and
							// commented counts, with any count above zero counting as true. It
							// wraps the article as a card atom and reads each flag as "field
							// equals 1". The category falls back to the clip meta id when the
							// article has no clip id. The view stamp is logged before the article
							// screen opens.
							view.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									int read = data.getRead();
									int like = data.getLike();
									int comment = data.getCommented();
									UserStat userStat = new UserStat(like, read>0, comment>0);
									data.setUserStat(userStat);
									CardMetaAtom atom = new CardMetaAtom(data.getItemId(),data, null, CardMetaAtom.ArticleType.ARTICLE);
									boolean sharableValue = atom.getArticle().getLikeAble()==1;
									boolean collectableValue = atom.getArticle().getShare()==1;
									int clickValue = atom.getArticle().getAction();
									boolean hrefValue = atom.getArticle().getHref()==1;
									boolean cmtAble= atom.getArticle().getCmtAble()==1;
									String catId = atom.getArticle().getClipId();
									if (StringUtils.isBlank(catId) && atom.getClip() != null
											&& atom.getClip().getMeta() != null)
										catId = atom.getClip().getMeta().getId();
									StatisticalUtil.articleViewCommit(ViewArticleCommiter.buildClipArticleStamp(clipId, atom.getArticleId(),ViewArticleCommiter.CatType.GRAB));
									ArticleActivityFactory.start(getActivity(),application.getAppChName(), atom, sharableValue, collectableValue, hrefValue, cmtAble,true, catId, clickValue);
								}
							});
						}
					}
				}, new GenericLoadMoreListController.LoadCallBack() {

					@Override
					public void loadNew(boolean force) {
						// A refresh passes force through. A load-more always fetches the next page
						// with force set.
						loadData("0",true, force);
					}

					@Override
					public void loadMore(List<Object> preLoadedData) {
						loadData("0",false, true);
					}

				}) {
			// Looks up the row's views once per inflated row. setData reads the holder back from
			// the view's tag on every bind.
			@Override
			public GenericListController.BaseHolderView genericHolderView(View cacheView) {
				HoldeViewGrabing view = new HoldeViewGrabing();
				view.image_grab = (ImageView) cacheView.findViewById(R.id.img_grad_item);
				view.hour = (TextView) cacheView.findViewById(R.id.hour_grab_item);
				view.min = (TextView) cacheView.findViewById(R.id.min_grab_item);
				view.sec = (TextView) cacheView.findViewById(R.id.sec_grab_item);
				view.prefix = (TextView) cacheView.findViewById(R.id.text_grab_prefix);
				view.title = (TextView) cacheView.findViewById(R.id.text_grab_title);
				view.desc = (TextView) cacheView.findViewById(R.id.text_grab_desc);
				view.commentCount = (TextView) cacheView.findViewById(R.id.count_grab_item_comment);
				view.want = (Button) cacheView.findViewById(R.id.btn_grab_item);
				view.wanted = (Button) cacheView.findViewById(R.id.btn_grab_item_remind);
				view.end = (Button) cacheView.findViewById(R.id.btn_grab_item_end);
				view.icoComment = (ImageView) cacheView.findViewById(R.id.ico_grab_item_comment);
				view.icoRemind = (ImageView) cacheView.findViewById(R.id.ico_grab_item_remind);
				view.timeLay = (LinearLayout) cacheView.findViewById(R.id.lay_time);
				view.imgMonkey = (ImageView) cacheView.findViewById(R.id.img_item_grab_status);
				return view;
			}
		};

		// The footer starts in its no-next-page state until loadData learns from the server
		// whether more pages exist.
		grabingListController.resetFooter(false);
	}

    private void initHeadStatus() {
		// At start the doing tab gets the colour and underline that setGroupStatusHead gives the
		// selected tab, which matches pager page 0. Tab clicks move the pager and restyle the
		// tabs. The page listener restyles them after a swipe.
		final View headerView = findViewById(R.id.type_lay);
		final View waitView = headerView.findViewById(R.id.lay_title_waiting);
		final View doingView = headerView.findViewById(R.id.lay_title_doing);
		((TextView) waitView.findViewById(R.id.text_grab_waiting)).setText(activity.getResources().getString(R.string.text_title_grab_waiting));
		((TextView) doingView.findViewById(R.id.text_grab_doing)).setText(activity.getResources().getString(R.string.text_title_grab_doing));
		((TextView) waitView.findViewById(R.id.text_grab_waiting)).setTextColor(activity.getResources().getColor(ThemeUtils.themingResInFrame(activity,R.color.iOS7_b)));
		((TextView) doingView.findViewById(R.id.text_grab_doing)).setTextColor(activity.getResources().getColor(ThemeUtils.themingResInFrame(activity,R.color.iOS7_d)));
		doingView.findViewById(R.id.line_grab_doing).setVisibility(View.VISIBLE);
		
		waitView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag "1" makes setGroupStatusHead refresh the scheduled list.
				pager.setCurrentItem(1);
				setGroupStatusHead(
						(TextView) waitView.findViewById(R.id.text_grab_waiting),
						(TextView) doingView.findViewById(R.id.text_grab_doing),
						waitView.findViewById(R.id.line_grab_waiting),
						doingView.findViewById(R.id.line_grab_doing),
						"1");
			}
		});
		doingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(0);
				setGroupStatusHead(
						(TextView) doingView.findViewById(R.id.text_grab_doing),
						(TextView) waitView.findViewById(R.id.text_grab_waiting),
						doingView.findViewById(R.id.line_grab_doing),
						waitView.findViewById(R.id.line_grab_waiting),
						"0");
			}
		});
		// Keeps the tabs in step when the user swipes between pages instead of tapping a tab.
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (position == 0) {//正在抢订阅的
					setGroupStatusHead(
					(TextView) doingView.findViewById(R.id.text_grab_doing),
					(TextView) waitView.findViewById(R.id.text_grab_waiting),
					doingView.findViewById(R.id.line_grab_doing),
					waitView.findViewById(R.id.line_grab_waiting),
					"0");
				} else if (position == 1) {//等待抢订阅得
					setGroupStatusHead(
					(TextView) waitView.findViewById(R.id.text_grab_waiting),
					(TextView) doingView.findViewById(R.id.text_grab_doing),
					waitView.findViewById(R.id.line_grab_waiting),
					doingView.findViewById(R.id.line_grab_doing),
					"1");
				}
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
    }
    
    private void loadGrabOnline() {
		// Builds the page 1 controller. Rows show subscriber counts and a reminder icon. For
		// status 2, the button depends on whether the start has passed and whether the user is
		// already subscribed. Both load callbacks fetch type "0" on page 0 and "1" here.
		grabwaitingListController = new GenericLoadMoreListController<Article>(
				getActivity(), R.layout.grab_list_item, advanceList, null,
				new SimpleSetViewCallBack<Article>() {
					@Override
					public void setData(View view, final Article data) {
						if (data != null) {
							final HoldeViewGrabing holdeView = (HoldeViewGrabing) view.getTag();
							String title = data.getTitle();
							if (StringUtils.isNotBlank(data.getPrefix())) {
								String prefix = data.getPrefix();
								if ((!prefix.startsWith("[") || !prefix.endsWith("]")))
									prefix = "[" + prefix + "]";
								int endIdx = prefix.length();
								title = prefix + " " + title;
								final SpannableStringBuilder style = new SpannableStringBuilder(
										title);
								style.setSpan(new ForegroundColorSpan(
										getActivity().getResources().getColor(
												R.color.iOS7_f0__district)), 0, endIdx,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
								holdeView.title.setText(style);
							} else 
								holdeView.title.setText(title);
							holdeView.desc.setText(data.getDesc());
							// On this page the count text shows the subscriber count, which
							// doGrabSub raises by one after a successful subscription.
							holdeView.commentCount.setText(""+data.getStat().getSubscribe());
							holdeView.icoComment.setVisibility(View.GONE);
							holdeView.icoRemind.setVisibility(View.VISIBLE);
							holdeView.imgMonkey.setImageResource(R.drawable.bg_grab_1_wait);
							/**	设置定时器 **/
							String grabId = data.getId();
							// Same recycling rule as on page 0: the stale countdown entry for the
							// view's previous item is removed before the new item is recorded.
							if (rushProductMaps != null && StringUtils.isNotBlank(holdeView.grabId))
								rushProductMaps.remove(holdeView.grabId);
							holdeView.grabId = grabId;
							RushProductHolder holder = new RushProductHolder(holdeView.timeLay,data);
							boolean needMoreGrab = initGrabStatus(holder);
							if (needMoreGrab){
								if(rushProductMaps == null)
									rushProductMaps = new TreeMap<String, RushProductHolder>();
								rushProductMaps.put(grabId, holder);
								startTimeChange();
							} else if (rushProductMaps != null) {
									rushProductMaps.remove(grabId);
							}
							view.setTag(R.layout.grab_list_item, holder);
			                /**	设置定时器 **/
			                final int height = getResources().getDisplayMetrics().densityDpi*276/DisplayMetrics.DENSITY_DEFAULT;
			                holdeView.image_grab.getLayoutParams().height = height;
			                /**	图片**/
			        		if (StringUtils.isNotBlank(data.getImageId())) {
			        			ImageLoaderZhiyue.getInstance().displayImageSize(
			    						holdeView.image_grab, data.getImageId() , application.getDisplayMetrics().widthPixels - DensityUtil.dp2px(getActivity(), 30), 276);
			        		} else if (data.getImageIds() != null && data.getImageIds().size()>0){
			        			ImageLoaderZhiyue.getInstance().displayImageSize(
			    						holdeView.image_grab, data.getImageIds().get(0),
                                        application.getDisplayMetrics().widthPixels
                                                - DensityUtil.dp2px(getActivity(), 30), 276);
			        		} else
			        			holdeView.image_grab.setImageDrawable(getResources().getDrawable(R.drawable.zhanwei_grab_item));
			        		/**	显示状态**/
			        		if (data.getStatus()==2) {// 活动进行中	
								long l = System.currentTimeMillis();
								long waitStartTimeSecond = (data.getStartTime()-l)/1000;
								// Once the start has passed, the row looks like an in-progress row
								// with a button that takes no taps. If the end has also passed,
								// the end button replaces it.
								if (waitStartTimeSecond<0) {
									holdeView.end.setVisibility(View.GONE);
									holdeView.wanted.setVisibility(View.GONE);
					        		/**	doing文字版**/
									holdeView.imgMonkey.setImageResource(R.drawable.bg_grab_1_doing);
									holdeView.want.setText(getString(R.string.grab_want_text));
									holdeView.want.setVisibility(View.VISIBLE);
									//	Doing状态下的不可点击等待
									holdeView.want.setClickable(false);
									long waitEndTimeSecond = (data.getEndTime()-l)/1000;
									if (waitEndTimeSecond<0) {
										holdeView.end.setVisibility(View.VISIBLE);
										holdeView.wanted.setVisibility(View.GONE);
										holdeView.want.setVisibility(View.GONE);
									}
								} else {
									holdeView.end.setVisibility(View.GONE);
									// Before the start, a subscribed user sees the wanted button.
									// Anyone else gets a tappable subscribe button.
									if (data.getSubscribed()==1) {//	data.getSubscribed()==1  此时订阅了这个刊物,显示wanted
										holdeView.wanted.setVisibility(View.VISIBLE);
										holdeView.want.setVisibility(View.GONE);
									} else {
									  //如果用户没有订阅订阅刊物,显示等待按钮,并为其添加订阅事件
										holdeView.want.setVisibility(View.VISIBLE);
										holdeView.want.setClickable(true);
										holdeView.want.setText(getString(R.string.group_notice_ask));
										holdeView.wanted.setVisibility(View.GONE);
										holdeView.want.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// The row is queued before the login check, so the
												// entry is still there when onActivityResult calls
												// doGrabSub after login.
												grabSubMap.put(holdeView, data);
												if (zhiyueModel.isUserAnonymous()) {
													CuttDialog.createConfirmDialog(getActivity(),
															getActivity().getLayoutInflater(), getString(R.string.ask_login),
															getString(R.string.action_ask_login), getString(R.string.btn_login),true,
															new CuttDialog.ConfirmCallback() {
																@Override
																public void onClick(View v) {
																	VipLoginActivity.startForResult(getActivity(), REQUEST_LOGIN_FOR_SUB);
																}
															});
												}else
													doGrabSub();
											}
										});
									}
								}
							} else if (data.getStatus()==4) {//  活动失败结束
								holdeView.end.setVisibility(View.VISIBLE);
								holdeView.want.setVisibility(View.GONE);
								holdeView.wanted.setVisibility(View.GONE);
							}
			        		/**	显示状态**/
			        		holdeView.end.setClickable(false);//结束状态禁止点击
			        		// Tapping the wanted button only shows a toast.
			        		holdeView.wanted.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									notice(getString(R.string.grab_notice_toast_text));
								}
							});
							// Opens the article the same way as on page 0, but without rebuilding
							// the user stat first.
							view.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									CardMetaAtom atom = new CardMetaAtom(data.getItemId(),data, null, CardMetaAtom.ArticleType.ARTICLE);
									boolean sharableValue = atom.getArticle().getLikeAble()==1;
									boolean collectableValue = atom.getArticle().getShare()==1;
									int clickValue = atom.getArticle().getAction();
									boolean hrefValue = atom.getArticle().getHref()==1;
									boolean cmtAble= atom.getArticle().getCmtAble()==1;
									String catId = atom.getArticle().getClipId();
									if (StringUtils.isBlank(catId) && atom.getClip() != null
											&& atom.getClip().getMeta() != null)
										catId = atom.getClip().getMeta().getId();
									StatisticalUtil.articleViewCommit(ViewArticleCommiter.buildClipArticleStamp(clipId, atom.getArticleId(),ViewArticleCommiter.CatType.GRAB));
									ArticleActivityFactory.start(getActivity(),application.getAppChName(), atom,
											sharableValue, collectableValue, hrefValue, cmtAble, true, catId,clickValue);
								}
							});
						}
					}
				}, new GenericLoadMoreListController.LoadCallBack() {

					@Override
					public void loadNew(boolean force) {
						loadData("1",true, force);
					}

					@Override
					public void loadMore(List<Object> preLoadedData) {
						loadData("1",false, true);
					}

				}) {
			@Override
			public GenericListController.BaseHolderView genericHolderView(View cacheView) {
				HoldeViewGrabing view = new HoldeViewGrabing();
				view.image_grab = (ImageView) cacheView.findViewById(R.id.img_grad_item);
				view.hour = (TextView) cacheView.findViewById(R.id.hour_grab_item);
				view.min = (TextView) cacheView.findViewById(R.id.min_grab_item);
				view.sec = (TextView) cacheView.findViewById(R.id.sec_grab_item);
				view.prefix = (TextView) cacheView.findViewById(R.id.text_grab_prefix);
				view.title = (TextView) cacheView.findViewById(R.id.text_grab_title);
				view.desc = (TextView) cacheView.findViewById(R.id.text_grab_desc);
				view.commentCount = (TextView) cacheView.findViewById(R.id.count_grab_item_comment);
				view.want = (Button) cacheView.findViewById(R.id.btn_grab_item);
				view.wanted = (Button) cacheView.findViewById(R.id.btn_grab_item_remind);
				view.end = (Button) cacheView.findViewById(R.id.btn_grab_item_end);
				view.icoComment = (ImageView) cacheView.findViewById(R.id.ico_grab_item_comment);
				view.icoRemind = (ImageView) cacheView.findViewById(R.id.ico_grab_item_remind);
				view.timeLay = (LinearLayout) cacheView.findViewById(R.id.lay_time);
				view.imgMonkey = (ImageView) cacheView.findViewById(R.id.img_item_grab_status);
				return view;
			}
		};

		grabwaitingListController.resetFooter(false);
	}

	/**
	 * The selected tab gets the iOS7_d colour and its underline, and the other tab gets iOS7_b
	 * with its underline hidden. 300 ms later the list named by the tag refreshes: "0" is the
	 * in-progress list, "1" the scheduled one, and any other tag refreshes nothing.
	 */
	private void setGroupStatusHead(TextView selectedText, TextView unselectedText, View selectedLine, View unselectedLine, final String tag) {
		unselectedText.setTextColor(activity.getResources().getColor(ThemeUtils.themingResInFrame(activity,R.color.iOS7_b)));
		selectedText.setTextColor(activity.getResources().getColor(ThemeUtils.themingResInFrame(activity,R.color.iOS7_d)));
		selectedLine.setVisibility(View.VISIBLE);
		unselectedLine.setVisibility(View.GONE);
		switchHandler.postDelayed(new Runnable(){
			@Override
			public void run() {
				if(StringUtils.equals(tag, "0")) 
					grabingListController.setRefreshing();
				else if(StringUtils.equals(tag, "1"))
					grabwaitingListController.setRefreshing();
        }	
		},300);
	}
	
    /**
     * type picks the list to fetch and fill, isNew asks for the first page rather than the next,
     * and force is passed on to the fetch. The header progress indicator replaces the refresh
     * button while the request runs, and the two swap back when it ends.
     */
    private void loadData(final String type,boolean isNew,boolean force) {
		/**	进行中: fetchType	0**/
		/**	等待中: fetchType	1**/
		new OrderAsyncTask(zhiyueModel).loadGrabList(type,isNew,force,new OrderAsyncTask.GrabListCallback() {
					@Override
					public void onBegin() {
						findViewById(R.id.header_progress).setVisibility(View.VISIBLE);
						findViewById(R.id.btn_header_refresh).setVisibility(View.GONE);
					}

					@Override
					public void handle(Exception ex, GrabArticleMetas meta,int count) {
						findViewById(R.id.header_progress).setVisibility(View.GONE);
						findViewById(R.id.btn_header_refresh).setVisibility(
								View.VISIBLE);
						// A missing result counts as a failure just like an exception. The offline
						// panel appears only when the network is down or the error is
						// NetworkUnusableException. Its retry reloads the list matching type and
						// hides the panel.
						if (ex != null || meta == null) {
							notice(R.string.error_query_data_failed);
							if (!application.getSystemManager().netWorkable()
									|| ex instanceof NetworkUnusableException) {
								findViewById(R.id.lay_network_unusable).setVisibility(
										View.VISIBLE);
								findViewById(R.id.text_refresh).setOnClickListener(
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												if(StringUtils.equals(type, "0"))
													grabingListController.reload(true);
												else
													grabwaitingListController.reload(true);
												findViewById(R.id.lay_network_unusable)
													.setVisibility(View.GONE);
											}
										});
							}
						} else {
							// The clip badge is cleared 10 ms later through a new handler, and
							// only when a clip id was given.
							if (StringUtils.isNotBlank(clipId))
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        BadgeBroadcast.clearAppClip(activity, clipId);
                                    }
                                }, 10);
							boolean haveData = false;
							boolean haveNext = false;
							// haveData needs a non-empty item list. A next value of "-1" means the
							// server has no further page.
							if (meta.getItems() != null && meta.getItems().size()>0)
								haveData = true;
							if (!StringUtils.equals(meta.getNext(), "-1"))
								haveNext = true;
							// An empty result shows the no-data message. Otherwise the footer is
							// set from haveNext.
							if(StringUtils.equals(type, "0")) {
								//"正在抢"列表
								grabingListController.setData(meta.getItems());
								grabingListController.destoryLoading();
								if (!haveData)
									grabingListController.setNoData(getString(R.string.no_community_message));
								else
									grabingListController.resetFooter(haveNext);
								 
							} else if(StringUtils.equals(type, "1")) {
								//"等待中"列表
								grabwaitingListController.setData(meta.getItems());
								grabwaitingListController.destoryLoading();
								// The scheduled list resets the footer to no-next-page first, then
								// sets it again from haveNext when there is data.
								grabwaitingListController.resetFooter(false);
								 if (!haveData)
									 grabwaitingListController.setNoData(getString(R.string.no_community_message));
								else 
									grabwaitingListController.resetFooter(haveNext);
							}
						}
					}
				});
	}
	/**
	 * 	功能描述： 优化绑定holer类
	 */
	class HoldeViewGrabing extends GenericListController.BaseHolderView {
		/**
		 * These fields are filled once per row in genericHolderView. grabId records the item the
		 * row last showed, so a rebind can remove that item's countdown entry. timeLay is the
		 * layout the countdown writes its digits into.
		 */
		public TextView hour;
		public TextView min;
		public TextView sec;
		public ImageView icoComment;
		public ImageView icoRemind;
		public ImageView image_grab;
		public TextView prefix;
		public TextView title;
		public TextView desc;
		public TextView commentCount;
		public Button want;
		public Button wanted;
		public Button end;
		/**	当前item的Id**/
		public String grabId;
		/**	继续抢购时钟布局**/
		public LinearLayout timeLay;
		public ImageView imgMonkey;
	}
    @Override 
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After a successful login the action that needed it is resumed. Any other result drops it.
		if (requestCode == REQUEST_LOGIN_FOR_ADD) {
			// Only RESULT_LOGIN resumes the held-back action. On any other result, the queued
			// subscribe rows stay in grabSubMap and are sent by the next doGrabSub call.
			if (resultCode == VipLoginActivity.RESULT_LOGIN)
				doAddGrab();
		} else if (requestCode == REQUEST_LOGIN_FOR_SUB) {
			if (resultCode == VipLoginActivity.RESULT_LOGIN)
				doGrabSub();
		}
	}

	/**
	 * Each request gets its own callback instance, built in that iteration, even though the
	 * callback field is overwritten each time. Success needs no exception and result code "0". It
	 * swaps want for wanted, raises the subscriber count by one (41 becomes 42, for example) and
	 * marks the article subscribed, so a later rebind shows wanted. The map is replaced after the
	 * loop, so each queued row is sent once.
	 */
	private void doGrabSub() {
		// One request is sent for each stored entry, and its callback updates that entry's row.
		for (Map.Entry<HoldeViewGrabing, Article> subEntity : grabSubMap.entrySet()) {
				final HoldeViewGrabing view = subEntity.getKey();
				final Article currArticle = subEntity.getValue();
				callback = new GenericAsyncTask.Callback<VoActionResult>() {
					@Override
					public void onBegin() {
						notice(getString(R.string.grab_notice_setting));
					}
					@Override
					public void handle(Exception ex, final VoActionResult meta, int count) {
						if (ex == null && StringUtils.equals(meta.getCode(), "0")) {
							notice(getString(R.string.pay_mode_set_success));
							view.wanted.setVisibility(View.VISIBLE);
							view.want.setVisibility(View.GONE);
							int sub = currArticle.getStat().getSubscribe()+1;
							currArticle.getStat().setSubscribe(sub);
							currArticle.setSubscribed(1);
							view.commentCount.setText(sub+"");
						} else if (meta != null)
							 notice(meta.getMessage());
						else
							 notice(R.string.error_query_data_failed);
					}
				};
				new OrderAsyncTask(zhiyueModel).grabSubscribe(currArticle.getId(), callback);
		}
		grabSubMap = new HashMap<HoldeViewGrabing,Article>();
	}
				
	@Override
	public void onResume(Object inputArgs, boolean fromNewIntent) {
		// Redraws every countdown at once, so the rows jump to the current time after a pause,
		// then restarts ticking. If nothing is recorded, this fully stops ticking.
		initAll();
		startTimeChange();
	}
	@Override
	public void finish() {
	}

	@Override
	public void onDestroy() {
		// Recycles the images under the list container and stops ticking, which clears all
		// recorded rows.
		ImageWorker.recycleImageViewChilds(getActivity().findViewById(R.id.lay_list));
		stopTimeChange();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}
	@Override
	public void onPause() {
		super.onPause();
		// A pending tick still runs, but as a no-op that doesn't repost. The handler, runnable and
		// map are kept for onResume to reuse.
		cancel = true;
	}

    /**
     * Looks up the shared clips map and gives null for an unknown id.
     */
    public static ClipMeta getClipMeta(String id) {
        return clips.get(id);
    }

    /**
     * Pairs a row's countdown layout with the article it counts down for. One instance is recorded
     * in rushProductMaps under the article id and also stored on the row view under the row
     * layout's key.
     */
    class RushProductHolder {
    	LinearLayout statesLayout;
        Article article ;
        RushProductHolder(LinearLayout statesLayout ,Article article){
                 this.statesLayout = statesLayout;
                 this.article = article;
        }
    }
}
