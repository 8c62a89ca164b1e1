/*
 * Builds and fills the home screen: a header with notice and refresh buttons, and a body with a
 * banner gallery and a market image. The body also holds a two-column promotion grid and three
 * fixed shortcut images. process() shows the cached "homedata" page if one exists, then
 * inflateContentViews fills the views from the parsed HomeBean. The loadflag field makes a cached
 * display trigger exactly one background network refresh. afterRequetData starts a version check,
 * and the UpVersion branch of inflateContentViews turns its reply into an optional or a forced
 * upgrade dialog. Touch listeners in the header stop the launcher's outer pager from taking swipes
 * meant for this screen.
 */
package com.evtemex;

import com.evtemex.tools.ui.dialog.YTDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.omniture.AppMeasurement;
import com.evnolia.mobile.EvnoliaEventLogger;
import com.evtemex.bean.HomeBean;
import com.evtemex.bean.UpVersion;
import com.evtemex.http.DataRequestConfig;
import com.evtemex.http.DataRequestTask;
import com.evtemex.newcache.BitmapManager;
import com.evtemex.parse.HomeParser;
import com.evtemex.parse.VersionParse;
import com.evtemex.tools.Constant;
import com.evtemex.tools.DialogConfig;
import com.evtemex.bi.util.LogPrinter;
import com.evtemex.tools.SignTool;
import com.evtemex.tools.Tools;
import com.evtemex.view.MyGallery;
import com.evtemex.viewpaper.InfiniteLoopViewPager;
import com.evtemex.viewpaper.InfiniteLoopViewPagerAdapter;
import com.evtemex.viewpaper.MyPagerAdapter;
import com.evtemex.viewpaper.MyViewPager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Views are looked up in createHead and createLinearBody; the remaining fields carry state shared
 * between process, getData, inflateContentViews and the click handlers.
 */
public class HomeActivity extends BaseActivity{

	private TextView noticeDe;
	
	private View homeBody;
	private MyGallery myGallery;
	private TextView homeTitle;
	private ImageView img_market,imageView;
	private ImageView img_brand;//品牌
	private ImageView img_favourite;//收藏
	private ImageView img_order;//交易
	
	private ImageView imgPoint;
	private LinearLayout midLinear;
	private int sleepTime = 3000;
	/**
	 * Reset to 0 before each rebuild and incremented once per promotion image in addMid, so its
	 * parity tells whether an image is in the left or the right column.
	 */
	private int nowItem = 0;
	// 1: cache loaded, 2: network only, 3: refreshing after cache, 4: cache load failed
	private int loadflag = 0;
	private int loadPosition = 0;
	private RelativeLayout gallery_relativelayout;
	private RelativeLayout noticeLayout;
	private RelativeLayout homeHead;
	private InfiniteLoopViewPager viewPager;
	private ImageView[] imageViews;
	private InfiniteLoopViewPagerAdapter pagerAdapter;
	private MyLoopViewPagerAdatper myLoopViewPagerAdatper;
	private TextView homeLeft;
	private TextView homeRight;
	private TextView textView;
	
	private ViewFlipper homeFlipper;
	private TextView nov;
	private TextView titleRe; // 刷新键
	private UpVersion ver;
	private HomeBean homeBean;
	private Handler mHandler;
	private MyApplication mApplication;
	private SharedPreferences sp2;
	boolean isTouchLeft = false;
	boolean isTouchRight = false;
	boolean isFirst = false;
	

	/**
	 * Created once and then reused; later loads hand it the new banner list through setHomeBanner
	 * instead of building a new adapter.
	 */
	MyGallery.SpecialTopicGalleryAdapter galleryAdapter;
	
	@Override
	protected void initialize() {
		mHideInfoBar = false;
		mHideTitleBar = true;
		mHasTitle = true;
		mHasNavigateBar = false;
		mShowBody = true;
		mIsTop = true;
	}	
	
	@Override
	public void afterRequetData() {
		// Sends the version request; its reply is handled in the UpVersion branch of
		// inflateContentViews.
		updateVersion();
		super.afterRequetData();
		// time is set when HomeBean inflation starts, so this logs the milliseconds since then; if
		// no HomeBean has arrived yet, time is still 0 and the logged figure is the whole epoch
		// time.
		LogPrinter.debugInfo("hometime", "init total time" + (System.currentTimeMillis() - time));
	}
	
	@Override
	protected View createHead(){
		LogPrinter.debugInfo("createHead", "createHead");
		homeHead =(RelativeLayout) this.getLayoutInflater().inflate(R.layout.home_head, null);
		// For the whole header, every action except UP or CANCEL asks the launcher pager not to
		// intercept, and the gesture's end releases it; returning true consumes all touches on the
		// header background.
		homeHead.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()!=MotionEvent.ACTION_UP&&event.getAction()!=MotionEvent.ACTION_CANCEL){
					MoreLuncherActivity.getViewPager().requestDisallowInterceptTouchEvent(true);
				}else{
					MoreLuncherActivity.getViewPager().requestDisallowInterceptTouchEvent(false);
				}
				return true;
			}
		});
		homeLeft = (TextView) homeHead.findViewById(R.id.textBack);
		// Same intercept handling as the header, but returning false lets the touch reach the
		// click listener set below.
		homeLeft.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()!=MotionEvent.ACTION_UP&&event.getAction()!=MotionEvent.ACTION_CANCEL){
					MoreLuncherActivity.getViewPager().requestDisallowInterceptTouchEvent(true);
				}else{
					MoreLuncherActivity.getViewPager().requestDisallowInterceptTouchEvent(false);
				}
				return false;
			}
		});
		// The refresh button gets the same treatment, and it also returns false so onClickClient
		// still receives the click.
		titleRe = (TextView) homeHead.findViewById(R.id.home_title_re);
		titleRe.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()!=MotionEvent.ACTION_UP&&event.getAction()!=MotionEvent.ACTION_CANCEL){
					MoreLuncherActivity.getViewPager().requestDisallowInterceptTouchEvent(true);
				}else{
					MoreLuncherActivity.getViewPager().requestDisallowInterceptTouchEvent(false);
				}
				return false;
			}
		});
		homeLeft.setOnClickListener(this);
		titleRe.setOnClickListener(this);
		return homeHead;
	}

	@Override
	protected View createLinearBody() {
		
		homeBody = this.getLayoutInflater().inflate(R.layout.home_body, null);
		// Converts the dp values to pixels with the screen density; at density 2 the padding is
		// 10, 0, 10 and 16 pixels.
		homeBody.setPadding((int)(5*mDisplayMetrics.density),0,(int)(5*mDisplayMetrics.density), (int)(8*mDisplayMetrics.density));
		homeBody.setBackgroundResource(R.drawable.home_body_bg);
		
		imgPoint = (ImageView) homeBody.findViewById(R.id.my_point);
		img_market = (ImageView) homeBody.findViewById(R.id.img_market);
		img_market.setOnClickListener(this);
		gallery_relativelayout = (RelativeLayout) homeBody.findViewById(R.id.gallery_relativelayout);
		img_brand =(ImageView) homeBody.findViewById(R.id.img_brand_all);
		img_brand.setOnClickListener(this);
		img_favourite = (ImageView) homeBody.findViewById(R.id.img_favourite);
		img_favourite.setOnClickListener(this);
		img_order = (ImageView)homeBody.findViewById(R.id.img_order);
		img_order.setOnClickListener(this);
		midLinear = (LinearLayout) homeBody.findViewById(R.id.mid_linear);
		
		noticeDe = (TextView) homeBody.findViewById(R.id.delect_notice);
		noticeDe.setOnClickListener(this);
		
		noticeLayout = (RelativeLayout) homeBody.findViewById(R.id.notice_re);
		
		nov = (TextView) homeBody.findViewById(R.id.nov);
		nov.setOnClickListener(this);
		
		myGallery = (MyGallery) homeBody.findViewById(R.id.my_gallery);
		
		myGallery.setmPager(MoreLuncherActivity.getViewPager());
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gallery_relativelayout.getLayoutParams();
		layoutParams.width = mDisplayMetrics.widthPixels;
		// Gives the banner area the full screen width and a 480:275 aspect; at 1080 px wide the
		// height is 1080*275/480 = 618 after integer division.
		layoutParams.height = mDisplayMetrics.widthPixels * 275 / 480;
		// Kept so onPause and onResume can flip the application's isRun flag.
		mApplication = (MyApplication) getApplicationContext();
		// Sends one analytics page view each time the body is created.
		viewDidLoadHome();
		return homeBody;
	}

	@Override
	protected void requestNetData() {
		super.requestNetData();
	}

	/**
	 * Builds the signed home-page request; isLocalData is true only for the background refresh
	 * that runs after cached content is already shown.
	 */
	public void getData(boolean isLocalData) {
		/** 公共参数 */
		HashMap<String, String> dataMap = (HashMap<String, String>) Tools
				.getDefaultMap(this);
		dataMap.put("method", "products.homepage.gethomepage");
		dataMap.put("ver", "2.1");

		HashMap<String, String> paramOther = new HashMap<String, String>();
		paramOther.put("method", "products.homepage.gethomepage");
		// The signature is computed from paramOther and the common parameters, and then added as
		// the last entry of dataMap.
		String sign = SignTool.getSign(paramOther, dataMap, this);
		dataMap.put("sign", sign);
		LogPrinter.debugInfo("new sign", sign);

		DataRequestConfig drc = new DataRequestConfig();
		drc.isDownload = true;
		// Uses the same "homedata" name that process checks with isLoadCache and reads back with
		// loadLocalJson.
		drc.name = "homedata";
		if (isLocalData) {
			drc.isLoadInbackgroud = true;
		} else {
			drc.isLoadInbackgroud = false;
		}
		// Replaces mRequestTask, so the field refers only to the most recent request, home data or
		// version check.
		mRequestTask = new DataRequestTask(this, drc);
		mRequestTask.execute(Integer.valueOf(4), Integer.valueOf(2),
				HomeParser.class, dataMap);
	}

	/**
	 * Set at the start of HomeBean inflation and read by the timing log in afterRequetData.
	 */
	private long time;

	@Override
	protected void process(Bundle savedInstanceState) {
		// With a cache, loadflag becomes 1 and the cache is shown first; with no cache it becomes
		// 2 and only the network is asked; a failed cache read later moves it to 4 in
		// loadLocalFail.
		if (isLoadCache("homedata")) {
			LogPrinter.debugInfo("loadflag", "isLoadCache " + "loadflag=1"+"  "+loadflag);
			loadflag = 1;
			loadLocalJson(HomeParser.class, "homedata", true);
		}else{
			LogPrinter.debugInfo("loadflag", "isLoadCache " + "loadflag = 2"+"  "+loadflag);
			loadflag = 2;
			getData(false);
		}
		// The Evnolia event is sent only on SDK 10 and above.
		if(Tools.getAndroidSDKVersion()>=Build.VERSION_CODES.GINGERBREAD_MR1){
			getHomeEvnoliaEvent();
		}
	}
	/**
	 * home的vizuryEvent上报
	 */
	private void getHomeEvnoliaEvent(){
		// userid and pref are inherited; crmid is sent only when a user id is stored, so an
		// anonymous visit reports the event without it.
		userid = pref.getString(Constant.USER_USERID, "");
		HashMap<String, String> evnoliaEventLogHashMap = new HashMap<String, String>();
		evnoliaEventLogHashMap.put("param", "e100");
		evnoliaEventLogHashMap.put("level", "1");
		evnoliaEventLogHashMap.put("section", "1");
		if(!"".equals(userid)){
			evnoliaEventLogHashMap.put("crmid", userid);
		}
		EvnoliaEventLogger.logEvent(evnoliaEventLogHashMap);
	}

	// 本地没有数据,从服务器取得报错
	@Override
	protected void loadLocalFail() {
		LogPrinter.debugInfo("loadflag", "loadLocalFail " + "loadflag = 4"+loadflag);
		// Setting 4 instead of keeping 1 means the network result will not start a second refresh;
		// the request is sent before the base class handles the failure.
		loadflag = 4;
		getData(false);
		super.loadLocalFail();
	}

	@Override
	public void inflateContentViews(Object obj) {
		// Two result types arrive here: the home page data and the version check reply.
		if (obj instanceof HomeBean) {

			time = System.currentTimeMillis();
			LogPrinter.debugInfo("hometime", "inflateContentViews" + time);
			
			homeBean = (HomeBean) obj;
			if (homeBean != null) {
					// Resets the promotion counter so addMid's left/right margins start from the
					// left column.
					nowItem = 0;
					
					// Stored in the field because the page-change listener and the pager adapter
					// read it later.
					homeBanner = homeBean.banner.bannerList;
					initNewsGallery(homeBean.banner.bannerList);
					
					System.out.println("百货馆解析5:"+(homeBean.general!=null&&homeBean.general.generalList!=null?homeBean.general.generalList.size():0));
					
					//百货馆
					if (homeBean.general!=null&&homeBean.general.generalList!=null&&homeBean.general.generalList.size()>0) {

						// Only the first entry of generalList is shown; the image is hidden when
						// the list is missing or empty.
						img_market.setVisibility(View.VISIBLE);
						BitmapManager.getInstance(this).display(img_market, homeBean.general.generalList.get(0).image_url, R.drawable.smallss, R.drawable.smallss,R.drawable.smallss,R.drawable.smallss);
					}else {

						img_market.setVisibility(View.GONE);
					}
					addMid(homeBean);
					setBottomScreen();
					
					// The header notice button is shown only when noticeList has entries.
					if (homeBean.notice.noticeList.size() <= 0) {
						homeLeft.setVisibility(View.GONE);
					}else {
						homeLeft.setVisibility(View.VISIBLE);
					}
					LogPrinter.debugInfo("hometime", "inflateContentViews end"+(System.currentTimeMillis() - time));
					LogPrinter.debugInfo("loadflag", "inflateContentViews"+loadflag);
					// Only a cache-first load (1) refreshes; it switches to 3 before requesting,
					// so when the fresh data is inflated this test fails and the cycle stops after
					// one refresh.
					if (loadflag == 1) {
						loadflag = 3;
						getData(true);
					}
			}
			
		} else if (obj instanceof UpVersion) {

			ver = (UpVersion) obj;
			// Result 1 shows a two-button optional upgrade, result 2 shows a one-button dialog
			// that cannot be cancelled, and any other result shows nothing.
			if (ver.result == 1) {
					DialogConfig dialogConfig = new DialogConfig();
					dialogConfig.positive = "升级体验新版";
					dialogConfig.negative = "暂不升级";
					dialogConfig.message = ver.mess;
					dialogConfig.isOneButton = false;
					alertDialog(dialogConfig, new MyDialogCallBack() {
	
						@Override
						public void positive() {
							Intent intent = new Intent(HomeActivity.this,
									VersionActivity.class);
							// The update URL from the reply goes to VersionActivity, which is
							// started for a result with request code 0.
							intent.putExtra("url", ver.updateurl);
							startActivityForResult(intent, 0);
						}
	
						@Override
						public void negative() {
	
						}
	
						@Override
						public void doCallBack(YTDialog.Builder builder) {
	
						}
					});
			} else if (ver.result == 2) {					
					DialogConfig dialogConfig = new DialogConfig();
					dialogConfig.positive = "升级体验新版";
					dialogConfig.negative = "暂不升级";
					dialogConfig.message = ver.mess;
					dialogConfig.isOneButton = true;
					dialogConfig.isCancleDialog = false;
					alertDialog(dialogConfig, new MyDialogCallBack() {
	
						@Override
						public void positive() {
							Intent intent = new Intent(HomeActivity.this,
									VersionActivity.class);
							intent.putExtra("url", ver.updateurl);
							// Adds the "result" extra set to "2" so VersionActivity receives the
							// forced case; the optional path omits it.
							intent.putExtra("result", "2");
							startActivityForResult(intent, 0);
						}
	
						@Override
						public void negative() {
	
						}
	
						@Override
						public void doCallBack(YTDialog.Builder builder) {
							builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
								
								@Override
								public boolean onKey(DialogInterface dialog, int keyCode,
										KeyEvent event) {
									// Checking repeat count 0 exits once on the first back press,
									// not again for each auto-repeat while the key is held.
									if (keyCode == KeyEvent.KEYCODE_BACK
											&& event.getRepeatCount() == 0) {
										 exitApp();
									}
									return false;
								}
							});
							
						}
					});					
			}
		}
	}

	@Override
	protected void onClickClient(View v) {
		// Each target calls startNewActivity with its own type code; the last int differs by entry
		// point: 1 for notice, 3 for market, 5 for the three fixed shortcuts, 2 for banners and 4
		// for promotions.
		switch (v.getId()) {
		case R.id.textBack:
			startNewActivity(1, "12", "", HomeActivity.this, 1,null);

			break;
		case R.id.delect_notice:
			// Hides the notice bar only for this view; nothing is saved, so a new body shows it
			// again.
			noticeLayout.setVisibility(View.GONE);
			break;
		case R.id.img_market:
			startNewActivity(1, "6", "", HomeActivity.this,
					3,null);
			break;
		case R.id.img_brand_all:// 品牌馆
			startNewActivity(1, "11", "", HomeActivity.this, 5,null);
			break;
		case R.id.img_order:// 交易

			startNewActivity(1, "10", "", HomeActivity.this, 5,null);
			break;
		case R.id.img_favourite://收藏
			
			startNewActivity(1, "9", "", HomeActivity.this, 5,null);

			break;
		case R.id.home_title_re:
			
				// A manual refresh resets the promotion counter and requests data in the
				// foreground; loadflag is unchanged.
				nowItem=0;
			mIsActive = true;
			getData(false);
			break;
		default:
			break;
		}
	}

	public void setBottomScreen() {
		// Three tiles share the screen width less 20dp; height is 98/150 of width. At 720 px and
		// density 2: width (720-40)/3 = 226, height 226*65.33/100 = 147.
		int nowW = (int) ((windowsWidth - 20f * mDisplayMetrics.density) / 3);

		int nowH = (int) (nowW * (100.0 * 98.0 / 150.0) / 100);

		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
				nowW, nowH);
		img_brand.setLayoutParams(layoutParams1);
		
		
		
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
				nowW, nowH);
		layoutParams2.leftMargin = (int) (5 * mDisplayMetrics.density);
		img_favourite.setLayoutParams(layoutParams2);
		LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
				nowW, nowH);
		layoutParams3.leftMargin = (int) (5 * mDisplayMetrics.density);
		img_order.setLayoutParams(layoutParams3);

		
		
		// The market image spans the width less 10dp at a 310:90 ratio; at 720 px and density 2
		// that is 700 by 700*90/310 = 203.
		int mW = (int) (windowsWidth - 10f * mDisplayMetrics.density);
		int mH = mW * 90 / 310;
		img_market.setLayoutParams(new LinearLayout.LayoutParams(
				mW, mH));
	}

	/**
	 * Rebuilds the promotion grid as rows of two; when promotion is null or empty nothing is
	 * touched, so the previous grid stays on screen.
	 */
	public void addMid(final HomeBean homeBean) {
		if (homeBean.promotion!=null&&homeBean.promotion.promotionList.size()>0) {
		LinearLayout one = new LinearLayout(this);
		if (midLinear.getChildCount() > 0) {
			midLinear.removeAllViews();
		}
		for (int i = 0; i < homeBean.promotion.promotionList.size(); i++) {
			final int j = i;
			// Because nowItem was reset to 0, it equals i+1 here, so an odd value marks a
			// left-column image.
			nowItem++;
			imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String type = homeBean.promotion.promotionList.get(j).type;
					String type_argu = homeBean.promotion.promotionList.get(j).type_argu;
					startNewActivity(1, type, type_argu, HomeActivity.this,
							4,null);
				}
			});
			BitmapManager.getInstance(this).display(imageView, homeBean.promotion.promotionList.get(i).image_url, R.drawable.smallss, R.drawable.smallss,R.drawable.smallss,R.drawable.smallss);
			int i1 = (int) (one.getMeasuredWidth() + 154.0f * mDisplayMetrics.density);
			// two images per row
			if (i % 2 == 0) {
				one = new LinearLayout(this);
				midLinear.addView(one);
				one.addView(imageView);
			} else {
				one.addView(imageView);

			}
			// Read after addView because LinearLayout assigns its own default
			// LinearLayout.LayoutParams on adding, which makes this cast valid.
			android.widget.LinearLayout.LayoutParams secondParams = (LinearLayout.LayoutParams) imageView
					.getLayoutParams();
			// Each half is the width less 12dp, split in two, with a 154:80 ratio; at 720 px and
			// density 2: (720-24)/2 = 348 wide, 348*80/154 = 180 high.
			int nowW = (int) ((windowsWidth - 12f * mDisplayMetrics.density) / 2);

			int nowH = nowW * 80 / 154;
			// Left images get a 1dp right margin and right images a 1dp left margin, so the pair
			// is separated by 2dp; both get a 3dp top margin.
			if (nowItem % 2 == 1) {

				secondParams.setMargins(0 * (int) mDisplayMetrics.density,
						(int) (3 * mDisplayMetrics.density),
						(int) (1 * mDisplayMetrics.density), 0);
				secondParams.width = nowW;
				secondParams.height = nowH;
			} else {

				secondParams.setMargins((int) (1 * mDisplayMetrics.density),
						(int) (3 * mDisplayMetrics.density),
						0 * (int) mDisplayMetrics.density, 0);
				secondParams.width = nowW;
				secondParams.height = nowH;
			}

		}

		if (one.getParent() == null) {
			midLinear.addView(one);
		}
		}
	}
	
	/**
	 * A pager adapter that shows one ImageView from imageViews per position and opens the matching
	 * homeBanner entry when tapped.
	 */
	private class MyLoopViewPagerAdatper extends MyPagerAdapter{

		@Override
		public int getCount() {
			return imageViews.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view ==(View) object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			container.removeView((View)object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			
			// Each position always returns the same ImageView, and a view can have only one
			// parent, so the container is emptied once it holds as many children as there are
			// images.
			if (container.getChildCount() >= imageViews.length) {
				container.removeAllViews();
			}
			imageViews[position].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					System.out.println("========>>> 点击了viewpager的第 " + position+" 项");
					// position indexes homeBanner directly, so imageViews and homeBanner must have
					// the same length.
					String type = homeBanner.get(position).type;
	        		String type_argu = homeBanner.get(position).type_argu;
					startNewActivity(1, type, type_argu, HomeActivity.this, 2,null);
				}
			});
			container.addView(imageViews[position]);
			BitmapManager.getInstance(HomeActivity.this).display(imageViews[position], homeBanner.get(position).image_url, R.drawable.smallss, R.drawable.smallss,R.drawable.smallss,R.drawable.smallss);
			return imageViews[position];
		}
		
	}
	
	private class MyOnPageChangeListener implements MyViewPager.OnPageChangeListener{
		
		public static final int SCROLL_STATE_IDLE = 0;
		public static final int SCROLL_STATE_DRAGGING = 1;
		public static final int SCROLL_STATE_SETTLING = 2;

		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			case SCROLL_STATE_IDLE:

				break;
			case SCROLL_STATE_DRAGGING:

				break;
			case SCROLL_STATE_SETTLING:

				break;
			default:
				break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			
		}

		/**
		 * Maps a looping pager position onto a banner index with modulo: with 4 banners, position
		 * 9 selects dot 1; with no banners the dots are hidden.
		 */
		@Override
		public void onPageSelected(int position) {
			if (homeBanner.size()!=0) {
				Bitmap bitmapPoint = MyGallery.drawPoint(homeBanner.size(), position%homeBanner.size(), HomeActivity.this, 
						R.drawable.dot_white, R.drawable.dot_blank, (int)(12*mDisplayMetrics.density));
				imgPoint.setImageBitmap(bitmapPoint);
				imgPoint.setVisibility(View.VISIBLE);
			}else {
				imgPoint.setVisibility(View.GONE);
			}
		}
		
	}
	
	/**
	 * Set in inflateContentViews; the parameter of initNewsGallery has the same name and shadows
	 * it inside that method.
	 */
	private ArrayList<HomeBean.BannerItem> homeBanner;
	
	public void initNewsGallery(final ArrayList<HomeBean.BannerItem> homeBanner) {		
		
		// size is captured once, so the click and change listeners below use the list passed in
		// and its length at the time of this call.
		final int size = homeBanner.size();
		LogPrinter.debugError("size",size+"");
		if (size!=0) {
			// Draws the indicator with the first dot selected; 0%size is always 0 here.
			Bitmap bitmapPoint = MyGallery.drawPoint(size, 0%size, HomeActivity.this, 
					R.drawable.dot_white, R.drawable.dot_blank, (int)(12*mDisplayMetrics.density));
			imgPoint.setImageBitmap(bitmapPoint);
		}
		
		myGallery.setOnItemClick(new MyGallery.OnItemClick() {
			
			@Override
			public void click(int position) {
				if (size!=0) {
					// The gallery reports positions beyond the list length, so modulo folds them
					// back: with 3 banners, position 7 opens banner 1.
					int i = position%size;
        		String type = homeBanner.get(i).type;
        		String type_argu = homeBanner.get(i).type_argu;
        		startNewActivity(1, type, type_argu, HomeActivity.this, 2, null);
				}
			}
		});
		
		myGallery.setOnItemChanged(new MyGallery.ItemChange() {
			
			@Override
			public void change(int position) {
				
				if (size!=0) {
					Bitmap bitmapPoint = MyGallery.drawPoint(size, position%size, HomeActivity.this, 
							R.drawable.dot_white, R.drawable.dot_blank, (int)(12*mDisplayMetrics.density));
					imgPoint.setImageBitmap(bitmapPoint);
				}
			}
		});
		// Reusing the adapter keeps one instance across reloads; the first load creates it with
		// this list.
		if (galleryAdapter!=null) {
			galleryAdapter.setHomeBanner(homeBanner);
			galleryAdapter.notifyDataSetChanged();
		}else {
			galleryAdapter = myGallery.new SpecialTopicGalleryAdapter(HomeActivity.this, homeBanner,myGallery);
		}
		myGallery.setAdapter(galleryAdapter);
		
		
		LogPrinter.debugError("end","end");	
		// 首页新布局
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gallery_relativelayout
				.getLayoutParams();
		layoutParams.width = mDisplayMetrics.widthPixels;
		layoutParams.height = mDisplayMetrics.widthPixels * 275 / 480;
		// The gallery itself gets the same pixel size as its container, computed with the same
		// 480:275 ratio.
		myGallery.setLayoutParams(new RelativeLayout.LayoutParams(
				mDisplayMetrics.widthPixels, mDisplayMetrics.widthPixels * 275 / 480));
		// With no banners the gallery and dots become INVISIBLE, so the space is kept; an adapter
		// over the empty list replaces the old one and the gallery timer is stopped.
		if (size == 0) {
			myGallery.setVisibility(View.INVISIBLE);
			imgPoint.setVisibility(View.INVISIBLE);
			galleryAdapter = myGallery.new SpecialTopicGalleryAdapter(HomeActivity.this, homeBanner,myGallery);
			myGallery.setAdapter(galleryAdapter);
			myGallery.stopTimer();
		}else {
			galleryAdapter.notifyDataSetChanged();
			myGallery.setVisibility(View.VISIBLE);
			imgPoint.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 执行检查版本请求
	 */
	private void updateVersion() {
		System.currentTimeMillis();
		/** 公共参数 */
		HashMap<String, String> dataMap = (HashMap<String, String>) Tools
				.getDefaultMap(this);
		dataMap.put("method", "sys.version.get");
		dataMap.put("client_ver", Tools.getAppVersionName(this));
		HashMap<String, String> paramOther = new HashMap<String, String>();
		paramOther.put("method", "sys.version.get");
		paramOther.put("client_ver", Tools.getAppVersionName(this));
		String sign = SignTool.getSign(paramOther, dataMap, this);
		dataMap.put("sign", sign);
		LogPrinter.debugInfo("new sign", sign);

		mRequestTask = new DataRequestTask(this, true);
		mRequestTask.execute(Integer.valueOf(4), Integer.valueOf(2),
				VersionParse.class, dataMap);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	float x;
	@Override
	protected void onPause() {
		 super.onPause();
		
		 // This activity sets the shared application flag to false when paused and back to true in
		 // onResume.
		 mApplication.isRun = false;
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.i("viewpager", "homeactivity  onResume");
		mApplication.isRun = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is reported unhandled here and super is skipped, so this activity's default back
		// handling does not run on key down.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Sets fixed page, channel and property strings on the AppMeasurement instance from getAppMea
	 * and sends one tracking call.
	 */
	public void viewDidLoadHome(){
		AppMeasurement s=getAppMea();
		s.pageName = "Android:馆:首页";
		s.channel = "Android";
		s.prop1 = "Android:首页";
		s.prop2 = "Android:首页";
		s.prop3 = "Android:首页";
		s.prop4 = "home page";
		s.track();
	}
	
}
