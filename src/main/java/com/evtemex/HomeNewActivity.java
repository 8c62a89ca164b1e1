/*
 * Builds the shop's home screen: it inflates a header and a long scrolling body of promotion
 * slots, requests the home content with getData, and fills every slot from the HomeNewBean handed
 * to inflateContentViews. The same inflateContentViews also accepts an UpVersion, which may open
 * an optional or forced upgrade dialog, and a String message count that toggles the header badge.
 * updateVersion runs from afterRequetData, and getMessageNum runs at the end of each home render.
 * Clicks read homeBean by index, log analytics events and open the slot's target through
 * startActivityNew or startProduct. A Timer posts MYTIMEs to handler every second to drive the
 * flash-sale countdown, and pull-to-refresh waits two seconds on a worker thread before reloading.
 */
package com.evtemex;

import android.annotation.SuppressLint;
import com.evtemex.tools.ui.dialog.YTDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.cyriro.downloadimage.ImageLoaderDownloader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.omniture.AppMeasurement;
import com.umeng.analytics.MobclickAgent;
import com.evnolia.mobile.eCommerce.LogEvent;
import com.evtemex.bean.HomeNewBean;
import com.evtemex.bean.UpVersion;
import com.evtemex.bean.EvtemexProduct;
import com.evtemex.bi.android.EvtemexBiAgent;
import com.evtemex.http.DataRequestConfig;
import com.evtemex.http.DataRequestTask;
import com.evtemex.newcache.BitmapManager;
import com.evtemex.parse.HomeNewParser;
import com.evtemex.parse.MessageCountParser;
import com.evtemex.parse.VersionParse;
import com.evtemex.tools.Constant;
import com.evtemex.tools.DialogConfig;
import com.evtemex.bi.util.LogPrinter;
import com.evtemex.tools.SharedPreferencesTools;
import com.evtemex.tools.SignTool;
import com.evtemex.tools.Tools;
import com.evtemex.view.ElasticScrollView;
import com.evtemex.view.MyGallery;
import com.evtemex.view.MyGalleryNew;
import com.evtemex.view.MyGridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Reads and overwrites inherited fields such as windowsWidth, mDisplayMetrics, pref, userid,
 * pageEnd and mRequestTask throughout, so their values depend on which request or click ran last.
 */
public class HomeNewActivity extends BaseActivity {

	/**
	 * Replaced on every home load. The click handlers and the grid item listener index straight
	 * into its lists, so their positions must match the slots that inflateContentViews filled from
	 * the same bean.
	 */
	private HomeNewBean homeBean = null;
	private RelativeLayout gallery_relativelayout;// 轮播图

	/**
	 * Section containers and clickable cells, all looked up from home_add in createLinearBody;
	 * home_new_layout is not bound there, which is why inflateContentViews checks it for null
	 * before use.
	 */
	private LinearLayout home_new_search, classify_title, home_youlike_layout,
			home_youlike, home_lj1, home_lj, home_kill_layout,
			home_new_layout, home_hotbrand_layout, home_famous_layout,
			home_clothing_layout, home_beauty_layout, home_haitao_layout,
			home_haitao1, home_haitao2, home_haitao3, home_haitao4, home_lijian1, home_lijian2,
			home_lijian3;

	private MyGalleryNew myGallery;// 轮播图
	private ImageView imgPoint;// 轮播图

	private MyGridView home_like_gridview; // youlike

	/**
	 * kill_hour, kill_minute and kill_second are rewritten by handler on each countdown tick;
	 * limit_left shows the second promotion's desc followed by a fixed suffix.
	 */
	private TextView kill_hour, kill_minute, kill_second, limit_left;

	/**
	 * homeBody is the scroll container returned as the page body, and home_add is the content view
	 * inserted into it.
	 */
	private View homeBody,home_add;

	private RelativeLayout homeHead;// 头部
	private RelativeLayout rl_showmessage;// 头部的新消息提示
	private TextView tv_message_number;// 新消息条数

	/**
	 * Created on the first non-empty banner load and reused afterwards; initNewsGallery swaps its
	 * banner list rather than building a new one, except for an empty list, which always gets a
	 * fresh adapter.
	 */
	MyGalleryNew.SpecialTopicGalleryAdapter galleryAdapter;
	private YLikeGridViewAdapter yLikeGridViewAdapter;
	private LinearLayout midLinear;
	/**
	 * Hosts home_add, carries the pull-to-refresh listener, and is made visible and told the
	 * refresh finished on every home load.
	 */
	private ElasticScrollView home_main_layout;
	private ImageView home_scan, home_kill, home_limit, hotbrand_image1,
			hotbrand_image2, hotbrand_image3, famous_image1, famous_image2,
			famous_image3, clothing_image1, clothing_image2, clothing_image3,
			beauty_image1, beauty_image2, beauty_image3, imageView;
	private ImageView haitao_image1, haitao_image2, haitao_image3, haitao_image4,lj_image1, lj_image2, lj_image3;
	private TextView haitao_text1, haitao_text2, haitao_text3, haitao_text4;
	private TextView lj_price1, lj_price2, lj_price3, lj_sale1, lj_sale2, lj_sale3;
	/**
	 * Request code for the scanner activity; onActivityResult matches it to show the scanned
	 * result in a toast.
	 */
	private static final int SCANNIN_GREQUEST_CODE = 1221;
	// 中间分类图片的计数
	private int nowItem = 0;
	/**
	 * Banner click state saved by initNewsGallery so that onActivityResult can reopen the same
	 * target after the login screen returns with TAGH5.
	 */
	String title, titleid, type, type_argu;
	/**
	 * Scratch values for the countdown, recomputed from kill_leftSec on every tick.
	 */
	int hour = 0;
	int minute = 0;
	int second = 0;
	/**
	 * Shadowed by local variables of the same names in every sizing block below.
	 */
	int nowW, nowH;
	/**
	 * Kept in a field because the dialog callbacks read updateurl after inflateContentViews has
	 * returned.
	 */
	private UpVersion ver;
	// 登录后刷新活动链接的请求码
	private final int TAGH5 = 1333;

	@Override
	protected void initialize() {

		mHideInfoBar = false;
		mHideTitleBar = true;
		mHasTitle = true;
		mHasNavigateBar = true;
		mShowBody = true;
		mIsTop=true;
		mCurrentPage = 1;
		pageIndex = "001";
	}

	@Override
	protected View createHead() {
		LogPrinter.debugInfo("createHead", "createHead");
		homeHead = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.home_new_head, null);
		home_new_search = (LinearLayout) homeHead
				.findViewById(R.id.home_new_search);
		home_new_search.setOnClickListener(this);
		rl_showmessage = (RelativeLayout) homeHead.findViewById(R.id.rl_showmessage);
		tv_message_number = (TextView) homeHead.findViewById(R.id.tv_message_number);
		return homeHead;
	}

	/** 新消息提示出现时从中心放大 */
	private void showAnimation(View view) {
		ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(300);
		view.startAnimation(animation);
	}

	@Override
	protected View createLinearBody() {
		homeBody = getLayoutInflater().inflate(R.layout.home_new, null);
		// 5 dp of top padding converted to pixels, e.g. 10 px at density 2.0.
		homeBody.setPadding(0, (int) (5 * mDisplayMetrics.density), 0, 0);
		home_main_layout = (ElasticScrollView) homeBody
				.findViewById(R.id.scrollView1);
		home_add = getLayoutInflater().inflate(R.layout.home_add, null);
		//首页轮播图
		imgPoint = (ImageView) home_add
				.findViewById(R.id.my_point);
		gallery_relativelayout = (RelativeLayout) home_add
				.findViewById(R.id.rel_1);
		myGallery = (MyGalleryNew) home_add.findViewById(R.id.my_gallery);
		//今日现价
		home_lijian1 = (LinearLayout) home_add
				.findViewById(R.id.home_lijian1);
		home_lijian2 = (LinearLayout) home_add
				.findViewById(R.id.home_lijian2);
		home_lijian3 = (LinearLayout) home_add
				.findViewById(R.id.home_lijian3);
		lj_image1 = (ImageView) home_add
				.findViewById(R.id.lj_image1);
		lj_image2 = (ImageView) home_add
				.findViewById(R.id.lj_image2);
		lj_image3 = (ImageView) home_add
				.findViewById(R.id.lj_image3);
		lj_price1 = (TextView) home_add
				.findViewById(R.id.lj_price1);
		lj_price2 = (TextView) home_add
				.findViewById(R.id.lj_price2);
		lj_price3 = (TextView) home_add
				.findViewById(R.id.lj_price3);
		lj_sale1 = (TextView) home_add
				.findViewById(R.id.lj_sale1);
		lj_sale2 = (TextView) home_add
				.findViewById(R.id.lj_sale2);
		lj_sale3 = (TextView) home_add
				.findViewById(R.id.lj_sale3);
		//秒杀和限时专场
		home_kill = (ImageView) home_add
				.findViewById(R.id.home_kill);
		home_limit = (ImageView) home_add
				.findViewById(R.id.home_limit);
		//品牌
		hotbrand_image1 = (ImageView) home_add
				.findViewById(R.id.hotbrand_image1);
		hotbrand_image2 = (ImageView) home_add
				.findViewById(R.id.hotbrand_image2);
		hotbrand_image3 = (ImageView) home_add
				.findViewById(R.id.hotbrand_image3);
		//奢华
		famous_image1 = (ImageView) home_add
				.findViewById(R.id.famous_image1);
		famous_image2 = (ImageView) home_add
				.findViewById(R.id.famous_image2);
		famous_image3 = (ImageView) home_add
				.findViewById(R.id.famous_image3);
		//服装
		clothing_image1 = (ImageView) home_add
				.findViewById(R.id.clothing_image1);
		clothing_image2 = (ImageView) home_add
				.findViewById(R.id.clothing_image2);
		clothing_image3 = (ImageView) home_add
				.findViewById(R.id.clothing_image3);
		//美容
		beauty_image1 = (ImageView) home_add
				.findViewById(R.id.beauty_image1);
		beauty_image2 = (ImageView) home_add
				.findViewById(R.id.beauty_image2);
		beauty_image3 = (ImageView) home_add
				.findViewById(R.id.beauty_image3);

		// 分类标签的布局
		classify_title = (LinearLayout) home_add
				.findViewById(R.id.classify_title);
		midLinear = (LinearLayout) home_add // 这里是动态的
				.findViewById(R.id.home_midlinear);
		home_like_gridview = (MyGridView) home_add
				.findViewById(R.id.home_like_gridview);
		//秒杀部分
		kill_hour = (TextView) home_add.findViewById(R.id.kill_hour);
		kill_minute = (TextView) home_add.findViewById(R.id.kill_minute);
		kill_second = (TextView) home_add.findViewById(R.id.kill_second);
		limit_left = (TextView) home_add.findViewById(R.id.limit_left);
		home_youlike_layout = (LinearLayout) home_add
				.findViewById(R.id.home_youlike_layout);
		//猜你喜欢
		home_youlike = (LinearLayout) home_add
				.findViewById(R.id.home_youlike);
		home_lj1 = (LinearLayout) home_add
				.findViewById(R.id.home_lj1);
		home_lj = (LinearLayout) home_add.findViewById(R.id.home_lj);
		home_kill_layout = (LinearLayout) home_add
				.findViewById(R.id.home_kill_layout);
		//品牌
		home_hotbrand_layout = (LinearLayout) home_add
				.findViewById(R.id.home_hotbrand_layout);
		//奢华
		home_famous_layout = (LinearLayout) home_add
				.findViewById(R.id.home_famous_layout);
		//服装
		home_clothing_layout = (LinearLayout) home_add
				.findViewById(R.id.home_clothing_layout);
		//美容
		home_beauty_layout = (LinearLayout) home_add
				.findViewById(R.id.home_beauty_layout);
		//海淘
		home_haitao_layout = (LinearLayout) home_add
				.findViewById(R.id.home_haitao_layout);
		home_haitao1 = (LinearLayout) home_add.findViewById(R.id.home_haitao1);
		home_haitao2 = (LinearLayout) home_add.findViewById(R.id.home_haitao2);
		home_haitao3 = (LinearLayout) home_add.findViewById(R.id.home_haitao3);
		home_haitao4 = (LinearLayout) home_add.findViewById(R.id.home_haitao4);
		haitao_image1 = (ImageView) home_add.findViewById(R.id.haitao_image1);
		haitao_image2 = (ImageView) home_add.findViewById(R.id.haitao_image2);
		haitao_image3 = (ImageView) home_add.findViewById(R.id.haitao_image3);
		haitao_image4 = (ImageView) home_add.findViewById(R.id.haitao_image4);
		haitao_text1 = (TextView) home_add.findViewById(R.id.haitao_text1);
		haitao_text2 = (TextView) home_add.findViewById(R.id.haitao_text2);
		haitao_text3 = (TextView) home_add.findViewById(R.id.haitao_text3);
		haitao_text4 = (TextView) home_add.findViewById(R.id.haitao_text4);

		// 各处点击事件
		home_haitao1.setOnClickListener(this);
		home_haitao2.setOnClickListener(this);
		home_haitao3.setOnClickListener(this);
		home_haitao4.setOnClickListener(this);
		home_lijian1.setOnClickListener(this);
		home_lijian2.setOnClickListener(this);
		home_lijian3.setOnClickListener(this);
		home_kill.setOnClickListener(this);
		home_limit.setOnClickListener(this);
		hotbrand_image1.setOnClickListener(this);
		hotbrand_image2.setOnClickListener(this);
		hotbrand_image3.setOnClickListener(this);
		famous_image1.setOnClickListener(this);
		famous_image2.setOnClickListener(this);
		famous_image3.setOnClickListener(this);
		clothing_image1.setOnClickListener(this);
		clothing_image2.setOnClickListener(this);
		clothing_image3.setOnClickListener(this);
		beauty_image1.setOnClickListener(this);
		beauty_image2.setOnClickListener(this);
		beauty_image3.setOnClickListener(this);
		kill_hour.setOnClickListener(this);
		kill_minute.setOnClickListener(this);
		kill_second.setOnClickListener(this);
		
		home_main_layout.addChild(home_add, 1);
		//设置图片的大小
		haitao_image1.getLayoutParams().width =  (int) ((windowsWidth - Constant.density * 160) / 4);
		haitao_image1.getLayoutParams().height =  (int) ((windowsWidth - Constant.density * 160) / 4);
		haitao_image2.getLayoutParams().width =  (int) ((windowsWidth - Constant.density * 160) / 4);
		haitao_image2.getLayoutParams().height =  (int) ((windowsWidth - Constant.density * 160) / 4);
		haitao_image3.getLayoutParams().width =  (int) ((windowsWidth - Constant.density * 160) / 4);
		haitao_image3.getLayoutParams().height =  (int) ((windowsWidth - Constant.density * 160) / 4);
		haitao_image4.getLayoutParams().width =  (int) ((windowsWidth - Constant.density * 160) / 4);
		haitao_image4.getLayoutParams().height =  (int) ((windowsWidth - Constant.density * 160) / 4);
		// Looked up through the activity rather than home_add or homeBody, so the scan button must
		// already be in the attached view hierarchy when this runs.
		home_scan = (ImageView) findViewById(R.id.home_scan);
		home_scan.setOnClickListener(this);
		// 首次启动时记录启动时间
		SharedPreferences v = getSharedPreferences("publicfile",
				Context.MODE_PRIVATE);
		// A stored starts of 0 means no launch time has been recorded yet; the first run writes
		// the current time and sets first_start to false, later runs leave both untouched.
		if(v.getLong("starts", 0)==0){
			getSharedPreferences("publicfile", Context.MODE_PRIVATE)
			.edit()
			.putBoolean("first_start", false)
			.putLong("starts", System.currentTimeMillis()).commit();
		}
		
		return homeBody;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		super.process(savedInstanceState);
		((LinearLayout.LayoutParams) homeHead.getLayoutParams()).height = LinearLayout.LayoutParams.WRAP_CONTENT;
		getData(false);
		viewDidLoadHome();
		// LogEvent.home runs only on API level 10 (GINGERBREAD_MR1) or newer.
		if (Tools.getAndroidSDKVersion() >= Build.VERSION_CODES.GINGERBREAD_MR1) {
			LogEvent.home();
		}
		home_like_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Map<String, String> purchase8 = new HashMap<String, String>();
				// position indexes homeBean.YlikeList directly, which matches because the adapter
				// set in inflateContentViews is built from that same list.
				purchase8.put("product", homeBean.YlikeList.get(position).name);
				// pageEnd records the area the user leaves from: the grid uses "010", banners
				// "002", flash sale "004", limited sale "005", recommendations "003", brands
				// "007", categories "009" and search "001".
				pageEnd = "010";
				MobclickAgent.onEvent(HomeNewActivity.this,
						"20007", purchase8);
				// The BI event carries the area id and a one-element product list holding the
				// tapped item's code.
				HashMap<String, Object> maps = new HashMap<String, Object>();
				maps.put("area_id", "home_youmaylike");
				ArrayList<EvtemexProduct> product = new ArrayList<EvtemexProduct>();
				EvtemexProduct yp = new EvtemexProduct();
				yp.product_id = homeBean.YlikeList.get(position).itemcode;
				product.add(yp);
				maps.put("product", product);
				EvtemexBiAgent.onEvent(HomeNewActivity.this,
						"20009", maps);
				startProduct(HomeNewActivity.this,
						homeBean.YlikeList.get(position).itemcode);
			}
		});

		setStyleCustom();
		// Created here in process, so it is bound to this thread's Looper; the message sent from
		// the worker thread below is therefore handled on that thread, where views may be touched.
		Handler refreshhandler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				String text = (String) message.obj;
				// The text carried by the message is ignored; OnReceiveData only triggers a
				// reload.
				OnReceiveData(text);
			}
		};
		
		// 下拉刷新：延时2秒后重新加载数据
		home_main_layout.setonRefreshListener(new ElasticScrollView.OnRefreshListener() {
			public void onRefresh() {
				// Each pull starts a new thread that sleeps 2000 ms off the UI thread and then
				// posts to refreshhandler; an interruption only cuts the wait short and the reload
				// still happens.
				Thread thread = new Thread(new Runnable() {
					public void run() {
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						Message message = refreshhandler.obtainMessage(0,
								"new Text");
						refreshhandler.sendMessage(message);
					}
				});
				thread.start();
			}
		});
	}

	/**
	 * Builds the home request from the default parameter map plus method, version, a fixed fid and
	 * the stored user id (empty when none is stored), and runs it with HomeNewParser. isLocalData
	 * only decides drc.isLoadInbackgroud: process passes false for the first load, pull-to-refresh
	 * passes true.
	 */
	public void getData( boolean isLocalData) {
		HashMap<String, String> dataMap = (HashMap<String, String>) Tools
				.getDefaultMap(this);
		dataMap.put("method", "product.gettopicinfo");
		dataMap.put("ver", "3.0");
		dataMap.put("fid", "02-002-30000-001-000");
		// Also assigns the inherited pref and userid fields, which the banner click path and
		// onActivityResult read later.
		pref = getSharedPreferences("publicfile", MODE_PRIVATE);
		userid = pref.getString(Constant.USER_USERID, "");
		dataMap.put("userId", userid);
		DataRequestConfig drc = new DataRequestConfig();
		drc.isDownload = true;
		drc.name = "homedata";
		if (isLocalData) {
			drc.isLoadInbackgroud = true;
		} else {
			drc.isLoadInbackgroud = false;
		}
		mRequestTask = new DataRequestTask(this, drc);
		// The leading arguments 4 and 2 are the same in all three requests this class issues.
		mRequestTask.execute(4, 2, HomeNewParser.class, dataMap);
	}

	@Override
	@SuppressLint("NewApi")
	public void inflateContentViews(Object obj) {
		if (obj instanceof HomeNewBean) {
			home_main_layout.setVisibility(View.VISIBLE);
			homeBean = (HomeNewBean) obj;
			home_main_layout.onRefreshComplete();
			if (homeBean == null) {
				return;
			}

			initNewsGallery(homeBean.bannerList);
			/** 海淘专题 **/
			if (homeBean.upperfunczoneList.size() >= 4) {
				home_haitao1.setVisibility(View.VISIBLE);
				home_haitao2.setVisibility(View.VISIBLE);
				home_haitao3.setVisibility(View.VISIBLE);
				home_haitao4.setVisibility(View.VISIBLE);
				haitao_text1.setText(homeBean.upperfunczoneList.get(0).title);
				BitmapManager.getInstance(this).display(haitao_image1, homeBean.upperfunczoneList.get(0).image_url, 0,
						0, 0, 0);
				haitao_text2.setText(homeBean.upperfunczoneList.get(1).title);
				BitmapManager.getInstance(this).display(haitao_image2, homeBean.upperfunczoneList.get(1).image_url, 0,
						0, 0, 0);
				haitao_text3.setText(homeBean.upperfunczoneList.get(2).title);
				BitmapManager.getInstance(this).display(haitao_image3, homeBean.upperfunczoneList.get(2).image_url, 0,
						0, 0, 0);
				haitao_text4.setText(homeBean.upperfunczoneList.get(3).title);
				BitmapManager.getInstance(this).display(haitao_image4, homeBean.upperfunczoneList.get(3).image_url, 0,
						0, 0, 0);
			} else if (homeBean.upperfunczoneList.size() == 3) {
				home_haitao1.setVisibility(View.VISIBLE);
				home_haitao2.setVisibility(View.VISIBLE);
				home_haitao3.setVisibility(View.VISIBLE);
				home_haitao4.setVisibility(View.INVISIBLE);
				haitao_text1.setText(homeBean.upperfunczoneList.get(0).title);
				BitmapManager.getInstance(this).display(haitao_image1, homeBean.upperfunczoneList.get(0).image_url, 0,
						0, 0, 0);
				haitao_text2.setText(homeBean.upperfunczoneList.get(1).title);
				BitmapManager.getInstance(this).display(haitao_image2, homeBean.upperfunczoneList.get(1).image_url, 0,
						0, 0, 0);
				haitao_text3.setText(homeBean.upperfunczoneList.get(2).title);
				BitmapManager.getInstance(this).display(haitao_image3, homeBean.upperfunczoneList.get(2).image_url, 0,
						0, 0, 0);
			} else if (homeBean.upperfunczoneList.size() == 2) {
				home_haitao1.setVisibility(View.VISIBLE);
				home_haitao2.setVisibility(View.VISIBLE);
				home_haitao3.setVisibility(View.INVISIBLE);
				home_haitao4.setVisibility(View.INVISIBLE);
				haitao_text1.setText(homeBean.upperfunczoneList.get(0).title);
				BitmapManager.getInstance(this).display(haitao_image1, homeBean.upperfunczoneList.get(0).image_url, 0,
						0, 0, 0);
				haitao_text2.setText(homeBean.upperfunczoneList.get(1).title);
				BitmapManager.getInstance(this).display(haitao_image2, homeBean.upperfunczoneList.get(1).image_url, 0,
						0, 0, 0);
			} else if (homeBean.upperfunczoneList.size() == 1) {
				home_haitao1.setVisibility(View.VISIBLE);
				home_haitao2.setVisibility(View.INVISIBLE);
				home_haitao3.setVisibility(View.INVISIBLE);
				home_haitao4.setVisibility(View.INVISIBLE);
				haitao_text1.setText(homeBean.upperfunczoneList.get(0).title);
				BitmapManager.getInstance(this).display(haitao_image1, homeBean.upperfunczoneList.get(0).image_url, 0,
						0, 0, 0);
			} else {
				home_haitao1.setVisibility(View.GONE);
				home_haitao2.setVisibility(View.GONE);
				home_haitao3.setVisibility(View.GONE);
				home_haitao4.setVisibility(View.GONE);
			}

			/** 今日现价 **/
			if (homeBean.re_itemList.size() >= 3) {
				home_lj1.setVisibility(View.VISIBLE);
				home_lj.setVisibility(View.VISIBLE);

					BitmapManager.getInstance(this).display(lj_image1, homeBean.re_itemList.get(0).image_url, R.drawable.mid, R.drawable.mid,R.drawable.mid,R.drawable.mid);
				// Sizes the image to a third of the width minus 30 dp, with height = width * 80 /
				// 70; see setLayoutParam for the numbers.
				setLayoutParam(lj_image1,70);
				lj_price1
						.setText("￥" + homeBean.re_itemList.get(0).price);
				lj_sale1.setText(homeBean.re_itemList.get(0).discount);

					BitmapManager.getInstance(this).display(lj_image2, homeBean.re_itemList.get(1).image_url, R.drawable.mid, R.drawable.mid,R.drawable.mid,R.drawable.mid);
				setLayoutParam(lj_image2,70);
				lj_price2
						.setText("￥" + homeBean.re_itemList.get(1).price);
				lj_sale2.setText(homeBean.re_itemList.get(1).discount);
					BitmapManager.getInstance(this).display(lj_image3, homeBean.re_itemList.get(2).image_url, R.drawable.mid, R.drawable.mid,R.drawable.mid,R.drawable.mid);
				setLayoutParam(lj_image3,70);
				lj_price3
						.setText("￥" + homeBean.re_itemList.get(2).price);
				lj_sale3.setText(homeBean.re_itemList.get(2).discount);
			
			} else {
				if(homeBean.re_itemList.size()==1){
					BitmapManager.getInstance(this).display(lj_image1, homeBean.re_itemList.get(0).image_url, R.drawable.mid, R.drawable.mid,R.drawable.mid,R.drawable.mid);
					setLayoutParam(lj_image1,70);
					lj_price1
							.setText("￥" + homeBean.re_itemList.get(0).price);
					lj_sale1.setText(homeBean.re_itemList.get(0).discount);
					home_lijian2.setVisibility(View.INVISIBLE);
					home_lijian3.setVisibility(View.INVISIBLE);
				}
				if(homeBean.re_itemList.size()==2){
					BitmapManager.getInstance(this).display(lj_image1, homeBean.re_itemList.get(0).image_url, R.drawable.mid, R.drawable.mid,R.drawable.mid,R.drawable.mid);
					setLayoutParam(lj_image1,70);
					lj_price1
							.setText("￥" + homeBean.re_itemList.get(0).price);
					lj_sale1.setText(homeBean.re_itemList.get(0).discount);
					BitmapManager.getInstance(this).display(lj_image2, homeBean.re_itemList.get(1).image_url, R.drawable.mid, R.drawable.mid,R.drawable.mid,R.drawable.mid);
					setLayoutParam(lj_image2,70);
					lj_price2
							.setText("￥" + homeBean.re_itemList.get(1).price);
					lj_sale2.setText(homeBean.re_itemList.get(1).discount);
					home_lijian3.setVisibility(View.INVISIBLE);
				}	
				}
			if (homeBean.re_itemList.size() <= 0) {
				home_lj1.setVisibility(View.GONE);
				home_lj.setVisibility(View.GONE);
			}
			/** 必须有两个main_activities **/
			if (homeBean.promotionList.size() >= 2) {
				// With at least two promotions, index 0 feeds the flash-sale image and countdown
				// and index 1 the limited-sale image and activity count; with fewer, the whole
				// section is hidden.
				home_kill_layout.setVisibility(View.VISIBLE);
				
					// The flash-sale image goes through ImageLoaderDownloader with
					// universal-image-loader options: more_08 while loading, on failure and for an
					// empty URI, memory and disk caching, power-of-two subsampling and ARGB_8888.
					// The limited-sale image uses BitmapManager with the same placeholder.
					DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.more_08)
					.showImageOnFail(R.drawable.more_08)
					.showImageForEmptyUri(R.drawable.more_08)
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.bitmapConfig(Bitmap.Config.ARGB_8888).build();
					ImageLoaderDownloader.getInstance(this).displayImage(
					homeBean.promotionList.get(0).image_url, home_kill,
					mOptions);
					// Half the screen wide and 180/320 of that tall; the 130 passed in is not used
					// by setLayoutParamHalf1.
					setLayoutParamHalf1(home_kill,130);
					
					
					BitmapManager.getInstance(this).display(home_limit, homeBean.promotionList.get(1).image_url,
							R.drawable.more_08, R.drawable.more_08,
							R.drawable.more_08, R.drawable.more_08);
					setLayoutParamHalf1(home_limit,130);
				
				try {
					// desc of promotion 0 carries the seconds left; text that is not a number
					// throws, is caught below and leaves kill_leftSec at its previous value.
					if (homeBean.promotionList.get(0).desc != null && homeBean.promotionList.get(0).desc != "") {
						kill_leftSec = Integer
								.valueOf(homeBean.promotionList.get(0).desc);
						// Zero or fewer seconds means the sale has ended; only a toast is shown
						// and no timer is started.
						if (kill_leftSec < 1) {

							Toast.makeText(this, "秒杀已结束", 5000).show();
						} else if (kill_flag) {
							TimerTask task = new TimerTask() {

								@Override
								public void run() {
									handler.sendMessage(handler
											.obtainMessage(MYTIMEs));
								}

							};
							// A daemon timer whose task only posts MYTIMEs to handler, so the
							// views are updated on handler's thread; the first tick is immediate,
							// then one every 1000 ms.
							kill_timer = new Timer(true);
							kill_timer.schedule(task, 0, 1000);
							kill_flag = false;
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Promotion 1's desc is shown as the number of running events, e.g. "5" becomes
				// "5个活动正在进行".
				limit_left.setText(homeBean.promotionList.get(1).desc + "个活动正在进行");
			} else {
				home_kill_layout.setVisibility(View.GONE);
				// home_new_layout is not bound in createLinearBody, so this check keeps the branch
				// from touching a null view.
				if (home_new_layout != null) {
					home_new_layout.setVisibility(View.GONE);
				}
			}
			/** 至少有三个元素 **/
			if (homeBean.hotbrandList == null || homeBean.hotbrandList.size() < 3) {
				home_hotbrand_layout.setVisibility(View.GONE);
			} else {
				home_hotbrand_layout.setVisibility(View.VISIBLE);
				BitmapManager.getInstance(this).display(hotbrand_image1, homeBean.hotbrandList.get(0).image_url, R.drawable.more_22, R.drawable.more_22,R.drawable.more_22,R.drawable.more_22);
				int nowW = (windowsWidth/2);
				int nowH = (nowW * 350/320);
				showViewforScreen(hotbrand_image1, nowW, nowH);
				BitmapManager.getInstance(this).display(hotbrand_image2, homeBean.hotbrandList.get(1).image_url, R.drawable.more_08, R.drawable.more_08,R.drawable.more_08,R.drawable.more_08);
				int nowW1 = (windowsWidth/2);
				int nowH1 = (nowW * 160/320);
				showViewforScreen(hotbrand_image2, nowW1, nowH1);
				BitmapManager.getInstance(this).display(hotbrand_image3, homeBean.hotbrandList.get(2).image_url, R.drawable.more_08, R.drawable.more_08,R.drawable.more_08,R.drawable.more_08);
				int nowW2 = (windowsWidth/2);
				int nowH2 = (nowW * 190/320);
				showViewforScreen(hotbrand_image3, nowW2, nowH2);
			}
			/** 至少有三个元素 **/
			if (homeBean.LuxuryList == null || homeBean.LuxuryList.size() < 3) {
				home_famous_layout.setVisibility(View.GONE);
			} else {
				home_famous_layout.setVisibility(View.VISIBLE);
				BitmapManager.getInstance(this).display(famous_image1, homeBean.LuxuryList.get(0).image_url, R.drawable.more_08, R.drawable.more_08,R.drawable.more_08,R.drawable.more_08);
				int nowW = (windowsWidth/2);
				int nowH = (nowW * 160/320);
				showViewforScreen(famous_image1, nowW, nowH);
				BitmapManager.getInstance(this).display(famous_image2, homeBean.LuxuryList.get(1).image_url, R.drawable.more_08, R.drawable.more_08,R.drawable.more_08,R.drawable.more_08);
				int nowW1 = (windowsWidth/2);
				int nowH1 = (nowW * 190/320);
				showViewforScreen(famous_image2, nowW1, nowH1);
				BitmapManager.getInstance(this).display(famous_image3, homeBean.LuxuryList.get(2).image_url, R.drawable.more_22, R.drawable.more_22,R.drawable.more_22,R.drawable.more_22);
				int nowW2 = (windowsWidth/2);
				int nowH2 = (nowW * 350/320);
				showViewforScreen(famous_image3, nowW2, nowH2);
			}
			/** 至少有三个元素 **/
			if (homeBean.clothingList == null || homeBean.clothingList.size() < 3) {
				home_clothing_layout.setVisibility(View.GONE);
			} else {
				home_clothing_layout.setVisibility(View.VISIBLE);
				BitmapManager.getInstance(this).display(clothing_image1, homeBean.clothingList.get(0).image_url, R.drawable.more_22, R.drawable.more_22,R.drawable.more_22,R.drawable.more_22);
				int nowW = (windowsWidth/2);
				int nowH = (nowW * 350/320);
				showViewforScreen(clothing_image1, nowW, nowH);
				BitmapManager.getInstance(this).display(clothing_image2, homeBean.clothingList.get(1).image_url, R.drawable.more_08, R.drawable.more_08,R.drawable.more_08,R.drawable.more_08);
				int nowW1 = (windowsWidth/2);
				int nowH1 = (nowW * 160/320);
				showViewforScreen(clothing_image2, nowW1, nowH1);
				BitmapManager.getInstance(this).display(clothing_image3, homeBean.clothingList.get(2).image_url, R.drawable.more_08, R.drawable.more_08,R.drawable.more_08,R.drawable.more_08);
				int nowW2 = (windowsWidth/2);
				int nowH2 = (nowW * 190/320);
				showViewforScreen(clothing_image3, nowW2, nowH2);
			}
			/** 至少有三个元素 **/
			if (homeBean.beautyList == null || homeBean.beautyList.size() < 3) {
				home_beauty_layout.setVisibility(View.GONE);
			} else {
				home_beauty_layout.setVisibility(View.VISIBLE);
				BitmapManager.getInstance(this).display(beauty_image1, homeBean.beautyList.get(0).image_url, R.drawable.more_08, R.drawable.more_08,R.drawable.more_08,R.drawable.more_08);
				int nowW = (windowsWidth/2);
				int nowH = (nowW * 160/320);
				showViewforScreen(beauty_image1, nowW, nowH);
				BitmapManager.getInstance(this).display(beauty_image2, homeBean.beautyList.get(1).image_url, R.drawable.more_08, R.drawable.more_08,R.drawable.more_08,R.drawable.more_08);
				int nowW1 = (windowsWidth/2);
				int nowH1 = (nowW * 190/320);
				showViewforScreen(beauty_image2, nowW1, nowH1);
				BitmapManager.getInstance(this).display(beauty_image3, homeBean.beautyList.get(2).image_url, R.drawable.more_22, R.drawable.more_22,R.drawable.more_22,R.drawable.more_22);
				int nowW2 = (windowsWidth/2);
				int nowH2 = (nowW * 350/320);
				showViewforScreen(beauty_image3, nowW2, nowH2);
			}

			// Rebuilds the category grid from CategoryList after all the fixed sections are
			// filled.
			addMid(homeBean);
			
			// A new adapter is built on every load over the bean's own list; an empty list hides
			// both the heading and the grid container.
			yLikeGridViewAdapter = new YLikeGridViewAdapter(this,
					homeBean.YlikeList);
			if (homeBean.YlikeList.size() <= 0) {
				home_youlike.setVisibility(View.GONE);
				home_youlike_layout.setVisibility(View.GONE);
			} else {
				home_youlike.setVisibility(View.VISIBLE);
				home_youlike_layout.setVisibility(View.VISIBLE);
			}
			home_like_gridview.setAdapter(yLikeGridViewAdapter);

			// Requests the unread-message count after every home render; the String branch of this
			// method is what turns a count into the badge.
			getMessageNum();

		} else if (obj instanceof UpVersion) {
			// result 1 offers an optional upgrade with two buttons. result 2 shows one button with
			// isCancleDialog false, and its back key exits the app. Any other value shows nothing.
			ver = (UpVersion) obj;
			if (ver.result == 1) {
				DialogConfig dialogConfig = new DialogConfig();
				dialogConfig.positive = "升级体验新版";
				dialogConfig.negative = "暂不升级";
				dialogConfig.message = ver.mess;
				dialogConfig.isOneButton = false;

				alertDialog(dialogConfig, new BaseActivity.MyDialogCallBack() {

					@Override
					public void positive() {
						Intent intent = new Intent(HomeNewActivity.this,
								VersionActivity.class);
						// VersionActivity receives the update URL; the forced case also passes
						// result "2". Request code 0 is not matched in onActivityResult.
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

				alertDialog(dialogConfig, new BaseActivity.MyDialogCallBack() {

					@Override
					public void positive() {
						Intent intent = new Intent(HomeNewActivity.this,
								VersionActivity.class);
						intent.putExtra("url", ver.updateurl);
						intent.putExtra("result", "2");
						startActivityForResult(intent, 0);
					}

					@Override
					public void negative() {

					}

					@Override
					public void doCallBack(YTDialog.Builder builder) {
						// 强制升级时按返回键退出应用
						builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

							@Override
							public boolean onKey(DialogInterface dialog,
									int keyCode, KeyEvent event) {

								// Only the first back-key event exits, not auto-repeats; returning
								// false leaves the event unconsumed.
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

		// A null or blank string changes nothing. Otherwise the new count is saved before the
		// comparison, so lastmessagecount still holds the previous value: e.g. previous 0 and new
		// 3 plays the animation and shows "3", previous 2 and new 3 only updates the text, and new
		// 0 hides the badge.
		if (obj instanceof String) {
			String messagecount = (String) obj;
			int lastmessagecount = SharedPreferencesTools.getInstance(this)
					.getInt("messagecount");
			if (messagecount != null && !"".equals(messagecount.trim())) {
				int mymessagecount = Integer.parseInt(messagecount);
				SharedPreferencesTools.getInstance(this).putInt(
						"messagecount", mymessagecount);
				if (mymessagecount != 0) {
					if (lastmessagecount == 0) {
						showAnimation(rl_showmessage);
					}
					tv_message_number.setVisibility(View.VISIBLE);
					tv_message_number.setText(mymessagecount + "");
					rl_showmessage.setVisibility(View.VISIBLE);
					rl_showmessage.setBackgroundResource(R.drawable.shouye_circle_show);
				} else {
					rl_showmessage.setVisibility(View.GONE);
					tv_message_number.setVisibility(View.GONE);
					rl_showmessage.setBackgroundResource(0);
				}
			}
		}
		super.inflateContentViews(obj);
	}

	/**
	 * Asks for version information using the current app version name. The sign is computed by
	 * SignTool from paramOther, which holds the same method and client_ver pair, together with the
	 * full map, and is then added to the map as "sign".
	 */
	private void updateVersion() {
		long cTime = System.currentTimeMillis();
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
		mRequestTask.execute(4, 2, VersionParse.class, dataMap);
	}

	@Override
	public void afterRequetData() {
		updateVersion();
		super.afterRequetData();
	}

	/**
	 * Sets up the banner carousel: it draws the dot indicator, installs click and page-change
	 * callbacks that map a gallery position to a banner with position % size, and reuses or
	 * creates galleryAdapter. Both callbacks capture size and homeBanner from this call.
	 */
	public void initNewsGallery(final ArrayList<HomeNewBean.BannerItem> homeBanner) {
		final int size = homeBanner.size();

		LogPrinter.debugError("size", size + "");
		if (size != 0) {
			// 0 % size is 0, so the first dot starts selected; the last argument is 12 dp in
			// pixels, e.g. 36 at density 3.
			Bitmap bitmap = MyGallery.drawPoint(size, 0 % size, this,
					R.drawable.dot_white, R.drawable.dot_blank,
					(int) (12 * mDisplayMetrics.density));
			imgPoint.setImageBitmap(bitmap);
		}

		myGallery.setOnItemClick(new MyGalleryNew.OnItemClick() {

			@Override
			public void click(int position) {
				if (size != 0) {
					pageEnd = "002";
					// The modulo allows gallery positions past the list end, e.g. position 7 with
					// 3 banners selects banner 1.
					int i = position % size;
					type = homeBanner.get(i).targetfunctionid;
					type_argu = homeBanner.get(i).parament;
					title = homeBanner.get(i).title;
					titleid = homeBanner.get(i).id;
					Map<String, String> purchase8 = new HashMap<String, String>();
					purchase8.put("name", title);
					MobclickAgent.onEvent(HomeNewActivity.this,
							"20002", purchase8);

					HashMap<String, Object> maps = new HashMap<String, Object>();
					maps.put("area_id", "home_promo");
					maps.put("promotion_id", titleid);
					EvtemexBiAgent.onEvent(HomeNewActivity.this,
							"20001", maps);

					if (type != null && type != ""
							&& !(type.equals(""))) {
						// The target id needs at least four dash-separated fields, and the fourth
						// field (index 3) picks the route, e.g. "02-002-30000-032-000" gives
						// "032".
						String target = type.split("-")[3];
						// Nothing opens unless Tools.isNeedStart accepts the type, though the
						// analytics events above are sent either way.
						if (Tools.isNeedStart(type)) {
							// For target "032", every link except the single one compared below
							// opens directly; that one requires a stored user id.
							if (target == "032"||target.equals("032") ) {
								// 特殊活动链接需要登录后附带userid
								if (!(type_argu == "http://203.0.113.10:801/event/kiddy/index.cshtml"||type_argu.equals("http://203.0.113.10:801/event/kiddy/index.cshtml"))) {
									startActivityNew(type, type_argu, null,
											title, HomeNewActivity.this, 0,
											null, titleid);
								} else {
									userid = pref.getString(Constant.USER_USERID,
											"");
									// With no user id, the prompt opens LoginActivity with TAGH5,
									// and onActivityResult reopens this banner once login has
									// stored an id; with an id, the link opens with "?userid=" and
									// the id appended, e.g. id 42 adds "?userid=42".
									if ("".equals(userid) || userid == "") {
										DialogConfig dialogConfig = new DialogConfig();
										dialogConfig.positive = "立即登录";
										dialogConfig.negative = "取消";
										dialogConfig.message = "您需要登录才能参加“猜商品赢优惠券”活动哦！";
										dialogConfig.title = "温馨提示";
										dialogConfig.isOneButton = false;
										alertDialog(dialogConfig,
												new BaseActivity.MyDialogCallBack() {

													@Override
													public void positive() {
														Intent intent = new Intent();
														intent = new Intent(
																HomeNewActivity.this,
																LoginActivity.class);
														intent.putExtra(
																"istoppage",
																false);
														intent.putExtra(
																"isShould",
																true);
														startActivityForResult(
																intent,
																TAGH5);

													}

													@Override
													public void negative() {

													}

													@Override
													public void doCallBack(
															YTDialog.Builder builder) {

													}
												});

									} else {
										System.out.println("-------------------"
												+ type_argu + "?" + userid
												+ "-----------------------");

										startActivityNew(type, type_argu + "?"
												+ "userid=" + userid, null,
												title, HomeNewActivity.this, 0,
												null, titleid);
									}

								}
							} else {
								startActivityNew(type, type_argu, null, title,
										HomeNewActivity.this, 0, null, titleid);
							}

						}
					}
				}
			}
		});
		myGallery.setOnItemChanged(new MyGalleryNew.ItemChange() {

			@Override
			public void change(int position) {
				if (size != 0) {
					Bitmap bitmap = MyGallery.drawPoint(size, position % size,
							HomeNewActivity.this, R.drawable.dot_white,
							R.drawable.dot_blank,
							(int) (12 * mDisplayMetrics.density));
					imgPoint.setImageBitmap(bitmap);
				}
			}
		});
		// A later load swaps the banner list into the existing adapter; the first load creates it
		// as an inner adapter of myGallery. In both cases it is set on the gallery again below.
		if (galleryAdapter != null) {
			galleryAdapter.setHomeBanner(homeBanner);
			galleryAdapter.notifyDataSetChanged();
		} else {
			galleryAdapter = myGallery.new SpecialTopicGalleryAdapter(this,
					homeBanner, myGallery);
		}
		myGallery.setAdapter(galleryAdapter);
		LogPrinter.debugError("end", "end");
		// The carousel height is width * 275 / 480, e.g. 618 px on a 1080 px screen; the same size
		// is applied to the parent layout and to the gallery itself.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gallery_relativelayout
				.getLayoutParams();
		layoutParams.width = mDisplayMetrics.widthPixels;
		layoutParams.height = mDisplayMetrics.widthPixels * 275 / 480;
		myGallery.setLayoutParams(new RelativeLayout.LayoutParams(
				mDisplayMetrics.widthPixels, mDisplayMetrics.widthPixels * 275
						/ 480));
		// An empty list hides the gallery and the dots, installs a fresh adapter over the empty
		// list and calls stopTimer on the gallery; a non-empty list refreshes the adapter and
		// shows both.
		if (size == 0) {
			myGallery.setVisibility(View.INVISIBLE);
			imgPoint.setVisibility(View.INVISIBLE);
			galleryAdapter = myGallery.new SpecialTopicGalleryAdapter(this,
					homeBanner, myGallery);
			myGallery.setAdapter(galleryAdapter);
			myGallery.stopTimer();
		} else {
			galleryAdapter.notifyDataSetChanged();
			myGallery.setVisibility(View.VISIBLE);
			imgPoint.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		userid = pref.getString(Constant.USER_USERID, "");
		if (requestCode == TAGH5 && !("".equals(userid))) {
			System.out.println("-------------------" + type_argu + "?" + userid
					+ "-----------------------");
			startActivityNew(type, type_argu + "?" + "userid=" + userid, null,
					title, HomeNewActivity.this, 0, null, titleid);
		}
		// 二维码
		if (requestCode == SCANNIN_GREQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				Toast.makeText(HomeNewActivity.this,
						bundle.getString("result"), 5000).show();
			}
		}
	}

	// 添加中间部分的内容
	@SuppressWarnings("deprecation")
	public void addMid(final HomeNewBean homeBean) {
		if (homeBean.CategoryList.size() > 0) {
			LinearLayout one = new LinearLayout(this);
			// Old rows are removed first so that a reload does not add a second set of tiles.
			if (midLinear.getChildCount() > 0) {
				midLinear.removeAllViews();
			}
			for (int i = 0; i < homeBean.CategoryList.size(); i++) {
				nowItem += 1;
				final String targetID = homeBean.CategoryList.get(i).targetfunctionid;
				final String parament = homeBean.CategoryList.get(i).parament;
				final String title = homeBean.CategoryList.get(i).title;
				final String id = homeBean.CategoryList.get(i).id;

				// imageView is a field overwritten for each tile; the listener uses the final
				// locals, not the field, so every tile opens its own target.
				imageView = new ImageView(this);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Map<String, String> purchase8 = new HashMap<String, String>();
						purchase8.put("classification", title);
						purchase8.put("productid", id);
						pageEnd = "009";
						MobclickAgent.onEvent(HomeNewActivity.this,
								"20006", purchase8);
						HashMap<String, Object> maps = new HashMap<String, Object>();
						maps.put("area_id", "home_featuredcate");
						maps.put("homefeaturedcate_id", id);
						EvtemexBiAgent
								.onEvent(
										HomeNewActivity.this,
										"20094",
										maps);
						startActivityNew(targetID, parament, null, title,
								HomeNewActivity.this, 0, null, id);
					}
				});
				BitmapManager.getInstance(this).display(imageView, homeBean.CategoryList.get(i).image_url,
						R.drawable.more_10, R.drawable.more_10,
						R.drawable.more_10, R.drawable.more_10);

				int i1 = (int) (one.getMeasuredWidth() + 154 * mDisplayMetrics.density);
				// 每行两张图片
				if (i % 2 == 0) {
					one = new LinearLayout(this);
					midLinear.addView(one);
					one.addView(imageView);
				} else {
					one.measure(200, 0);
					one.addView(imageView);
				}
				LinearLayout.LayoutParams secondParams = (LinearLayout.LayoutParams) imageView
						.getLayoutParams();
				// Each tile is half the screen wide and 140/320 of that tall, e.g. 540 x 236 at
				// 1080 px. On the first load nowItem equals i + 1, so odd nowItem marks a left
				// tile (left and bottom margin) and even a right tile (left, right and bottom);
				// only i 0 and 1 also get a top margin. Margins are 1 * (int) density pixels.
				int nowW = (windowsWidth/2);
				int nowH = (nowW * 140/320);
				if (nowItem % 2 == 1) {
					if (i == 0) {
						secondParams.setMargins(1 * (int) mDisplayMetrics.density,
								1 * (int) mDisplayMetrics.density, 0,
								1 * (int) mDisplayMetrics.density);
						secondParams.width = nowW;
						secondParams.height = nowH;
					} else {
						secondParams.setMargins(1 * (int) mDisplayMetrics.density, 0,
								0, 1 * (int) mDisplayMetrics.density);
						secondParams.width = nowW;
						secondParams.height = nowH;
					}
				} else {
					if (i == 1) {
						secondParams.setMargins(1 * (int) mDisplayMetrics.density,
								1 * (int) mDisplayMetrics.density, 1
										* (int) mDisplayMetrics.density, 1
										* (int) mDisplayMetrics.density);
						secondParams.width = nowW;
						secondParams.height = nowH;
					} else {
						secondParams.setMargins(1 * (int) mDisplayMetrics.density, 0,
								1 * (int) mDisplayMetrics.density, 1
										* (int) mDisplayMetrics.density);
						secondParams.width = nowW;
						secondParams.height = nowH;
					}
				}
			}
			if (one.getParent() == null) {
				midLinear.addView(one);
			}
		} else {
			// Without categories only the heading is hidden; midLinear keeps whatever rows an
			// earlier load added.
			classify_title.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onClickClient(View v) {

		switch (v.getId()) {
		case R.id.home_haitao1:
			// Cell n reads entry n - 1 and only when the list holds it, matching the cells made
			// visible for that list size.
			if (homeBean.upperfunczoneList.size() > 0) {
				HashMap<String, Object> haitaomaps = new HashMap<String, Object>();
				haitaomaps.put("promotion_id",
						homeBean.upperfunczoneList.get(0).id);
				haitaomaps.put("topicname_id,",
						homeBean.upperfunczoneList.get(0).title);
				haitaomaps.put("area_id", "home_topic");
				EvtemexBiAgent.onEvent(this,
						"20093", haitaomaps);
				startActivityNew(homeBean.upperfunczoneList.get(0).targetfunctionid,
						homeBean.upperfunczoneList.get(0).parament, null,
						homeBean.upperfunczoneList.get(0).title,
						HomeNewActivity.this, 0, null,
						homeBean.upperfunczoneList.get(0).id);
			}
			break;
		case R.id.home_haitao2:
			if (homeBean.upperfunczoneList.size() > 1) {
				HashMap<String, Object> haitaomaps = new HashMap<String, Object>();
				haitaomaps.put("promotion_id",
						homeBean.upperfunczoneList.get(1).id);
				haitaomaps.put("topicname_id,",
						homeBean.upperfunczoneList.get(1).title);
				haitaomaps.put("area_id", "home_topic");
				EvtemexBiAgent.onEvent(this,
						"20093", haitaomaps);
				startActivityNew(homeBean.upperfunczoneList.get(1).targetfunctionid,
						homeBean.upperfunczoneList.get(1).parament, null,
						homeBean.upperfunczoneList.get(1).title,
						HomeNewActivity.this, 0, null,
						homeBean.upperfunczoneList.get(1).id);
			}
			break;
		case R.id.home_haitao3:
			if (homeBean.upperfunczoneList.size() > 2) {
				HashMap<String, Object> haitaomaps = new HashMap<String, Object>();
				haitaomaps.put("promotion_id",
						homeBean.upperfunczoneList.get(2).id);
				haitaomaps.put("topicname_id,",
						homeBean.upperfunczoneList.get(2).title);
				haitaomaps.put("area_id", "home_topic");
				EvtemexBiAgent.onEvent(this,
						"20093", haitaomaps);
				startActivityNew(homeBean.upperfunczoneList.get(2).targetfunctionid,
						homeBean.upperfunczoneList.get(2).parament, null,
						homeBean.upperfunczoneList.get(2).title,
						HomeNewActivity.this, 0, null,
						homeBean.upperfunczoneList.get(2).id);
			}
			break;
		case R.id.home_haitao4:
			if (homeBean.upperfunczoneList.size() > 3) {
				HashMap<String, Object> haitaomaps = new HashMap<String, Object>();
				haitaomaps.put("promotion_id",
						homeBean.upperfunczoneList.get(3).id);
				haitaomaps.put("topicname_id,",
						homeBean.upperfunczoneList.get(3).title);
				haitaomaps.put("area_id", "home_topic");
				EvtemexBiAgent.onEvent(this,
						"20093", haitaomaps);
				startActivityNew(homeBean.upperfunczoneList.get(3).targetfunctionid,
						homeBean.upperfunczoneList.get(3).parament, null,
						homeBean.upperfunczoneList.get(3).title,
						HomeNewActivity.this, 0, null,
						homeBean.upperfunczoneList.get(3).id);
			}
			break;
		// Flash sale uses promotionList index 0 and limited sale index 1, the same entries the
		// images and countdown came from.
		case R.id.home_kill:// 首页秒杀
			Map<String, String> purchase3 = new HashMap<String, String>();
			purchase3.put("main_activities", homeBean.promotionList.get(0).title);
			purchase3.put("productid", homeBean.promotionList.get(0).id);
			MobclickAgent.onEvent(this, "20004", purchase3);
			HashMap<String, Object> maps3 = new HashMap<String, Object>();
			maps3.put("area_id", "home_flashsale");
			EvtemexBiAgent.onEvent(this,
					"20003", maps3);
			pageEnd = "004";
			startActivityNew(homeBean.promotionList.get(0).targetfunctionid,
					homeBean.promotionList.get(0).parament, null,
					homeBean.promotionList.get(0).title, HomeNewActivity.this, 0,
					null, homeBean.promotionList.get(0).id);
			break;
		case R.id.home_limit:// 首页限时抢购
			Map<String, String> purchase4 = new HashMap<String, String>();
			purchase4.put("main_activities", homeBean.promotionList.get(1).title);
			purchase4.put("productid", homeBean.promotionList.get(1).id);
			MobclickAgent.onEvent(this, "20004", purchase4);

			HashMap<String, Object> maps4 = new HashMap<String, Object>();
			maps4.put("area_id", "home_limitedsale");
			EvtemexBiAgent.onEvent(this,
					"20004", maps4);
			pageEnd = "005";
			startActivityNew(homeBean.promotionList.get(1).targetfunctionid,
					homeBean.promotionList.get(1).parament, null,
					homeBean.promotionList.get(1).title, HomeNewActivity.this, 0,
					null, homeBean.promotionList.get(1).id);
			break;
		// Recommendation cells open the product page by itemcode and report a one-element product
		// list to BI, like the grid items.
		case R.id.home_lijian1:
			Map<String, String> purchase = new HashMap<String, String>();
			purchase.put("product", homeBean.re_itemList.get(0).itemcode);
			MobclickAgent.onEvent(this, "20003", purchase);
			HashMap<String, Object> maps = new HashMap<String, Object>();
			maps.put("area_id", "home_recommend");
			ArrayList<EvtemexProduct> product = new ArrayList<EvtemexProduct>();
			EvtemexProduct yp = new EvtemexProduct();
			yp.product_id = homeBean.re_itemList.get(0).itemcode;
			product.add(yp);
			maps.put("product", product);
			EvtemexBiAgent.onEvent(this,
					"20002", maps);
			pageEnd = "003";
			startProduct(HomeNewActivity.this, homeBean.re_itemList.get(0).itemcode);
			break;
		case R.id.home_lijian2:
			Map<String, String> purchase1 = new HashMap<String, String>();
			purchase1.put("product", homeBean.re_itemList.get(1).itemcode);
			MobclickAgent.onEvent(this, "20003", purchase1);
			HashMap<String, Object> maps1 = new HashMap<String, Object>();
			maps1.put("area_id", "home_recommend");
			ArrayList<EvtemexProduct> product1 = new ArrayList<EvtemexProduct>();
			EvtemexProduct yp1 = new EvtemexProduct();
			yp1.product_id = homeBean.re_itemList.get(1).itemcode;
			product1.add(yp1);
			maps1.put("product", product1);
			EvtemexBiAgent.onEvent(this,
					"20002", maps1);
			pageEnd = "003";
			startProduct(HomeNewActivity.this, homeBean.re_itemList.get(1).itemcode);
			break;
		case R.id.home_lijian3:
			Map<String, String> purchase2 = new HashMap<String, String>();
			purchase2.put("product", homeBean.re_itemList.get(2).itemcode);
			pageEnd = "003";
			MobclickAgent.onEvent(this, "20003", purchase2);
			HashMap<String, Object> maps2 = new HashMap<String, Object>();
			maps2.put("area_id", "home_recommend");
			ArrayList<EvtemexProduct> product2 = new ArrayList<EvtemexProduct>();
			EvtemexProduct yp2 = new EvtemexProduct();
			yp2.product_id = homeBean.re_itemList.get(2).itemcode;
			product2.add(yp2);
			maps2.put("product", product2);
			EvtemexBiAgent.onEvent(this,
					"20002", maps2);
			startProduct(HomeNewActivity.this, homeBean.re_itemList.get(2).itemcode);
			break;
		// The brand id goes to both the MobclickAgent event 20005 and the BI event 20006.
		case R.id.hotbrand_image1://热门品牌
			Map<String, String> purchase6 = new HashMap<String, String>();
			purchase6.put("brand_sales",
					homeBean.hotbrandList.get(0).title);
			purchase6.put("productid", homeBean.hotbrandList.get(0).id);
			MobclickAgent.onEvent(this, "20005", purchase6);
			HashMap<String, Object> maps5 = new HashMap<String, Object>();
			maps5.put("area_id", "home_hotbrands");
			maps5.put("brand_id", homeBean.hotbrandList.get(0).id);
			EvtemexBiAgent.onEvent(this,
					"20006", maps5);
			pageEnd = "007";
			startActivityNew(homeBean.hotbrandList.get(0).targetfunctionid,
					homeBean.hotbrandList.get(0).parament, null,
					homeBean.hotbrandList.get(0).title, HomeNewActivity.this, 0,
					null, homeBean.hotbrandList.get(0).id);
			break;
		case R.id.hotbrand_image2://热门品牌
			Map<String, String> purchase7 = new HashMap<String, String>();
			purchase7.put("brand_sales",
					homeBean.hotbrandList.get(1).title);
			purchase7.put("productid", homeBean.hotbrandList.get(1).id);
			MobclickAgent.onEvent(this, "20005", purchase7);
			HashMap<String, Object> maps6 = new HashMap<String, Object>();
			maps6.put("area_id", "home_hotbrands");
			maps6.put("brand_id", homeBean.hotbrandList.get(1).id);
			EvtemexBiAgent.onEvent(this,
					"20006", maps6);
			pageEnd = "007";
			startActivityNew(homeBean.hotbrandList.get(1).targetfunctionid,
					homeBean.hotbrandList.get(1).parament, null,
					homeBean.hotbrandList.get(1).title, HomeNewActivity.this, 0,
					null, homeBean.hotbrandList.get(1).id);
			break;
		case R.id.hotbrand_image3://热门品牌
			Map<String, String> purchase8 = new HashMap<String, String>();
			purchase8.put("brand_sales", homeBean.hotbrandList.get(2).title);
			purchase8.put("productid", homeBean.hotbrandList.get(2).id);
			MobclickAgent.onEvent(this, "20005", purchase8);
			HashMap<String, Object> maps7 = new HashMap<String, Object>();
			maps7.put("area_id", "home_hotbrands");
			maps7.put("brand_id", homeBean.hotbrandList.get(2).id);
			EvtemexBiAgent.onEvent(this,
					"20006", maps7);
			pageEnd = "007";
			startActivityNew(homeBean.hotbrandList.get(2).targetfunctionid,
					homeBean.hotbrandList.get(2).parament, null,
					homeBean.hotbrandList.get(2).title, HomeNewActivity.this, 0,
					null, homeBean.hotbrandList.get(2).id);
			break;
		// Luxury banners send only a BI event with their area id, with no MobclickAgent event and
		// no pageEnd change.
		case R.id.famous_image1://名牌
			HashMap<String, Object> maps8 = new HashMap<String, Object>();
			maps8.put("area_id", "home_catebanner");
			EvtemexBiAgent.onEvent(this,
					"20007", maps8);
			startActivityNew(homeBean.LuxuryList.get(0).targetfunctionid,
					homeBean.LuxuryList.get(0).parament, null,
					homeBean.LuxuryList.get(0).title, HomeNewActivity.this, 0,
					null, homeBean.LuxuryList.get(0).id);
			break;
		case R.id.famous_image2://名牌
			HashMap<String, Object> maps9 = new HashMap<String, Object>();
			maps9.put("area_id", "home_catebanner");
			EvtemexBiAgent.onEvent(this,
					"20007", maps9);
			startActivityNew(homeBean.LuxuryList.get(1).targetfunctionid,
					homeBean.LuxuryList.get(1).parament, null,
					homeBean.LuxuryList.get(1).title, HomeNewActivity.this, 0,
					null, homeBean.LuxuryList.get(1).id);
			break;
		case R.id.famous_image3://名牌
			HashMap<String, Object> maps10 = new HashMap<String, Object>();
			maps10.put("area_id", "home_catebanner");
			EvtemexBiAgent.onEvent(this,
					"20007", maps10);
			startActivityNew(homeBean.LuxuryList.get(2).targetfunctionid,
					homeBean.LuxuryList.get(2).parament, null,
					homeBean.LuxuryList.get(2).title, HomeNewActivity.this, 0,
					null, homeBean.LuxuryList.get(2).id);
			break;
		// banner_id receives the title and homecate_id the id; the beauty banners below send the
		// same BI event 20008 with the same keys.
		case R.id.clothing_image1://衣服
			HashMap<String, Object> maps11 = new HashMap<String, Object>();
			maps11.put("area_id", "home_catebanner");
			maps11.put("banner_id", homeBean.clothingList.get(0).title);
			maps11.put("homecate_id", homeBean.clothingList.get(0).id);
			EvtemexBiAgent.onEvent(this,
					"20008", maps11);
			startActivityNew(homeBean.clothingList.get(0).targetfunctionid,
					homeBean.clothingList.get(0).parament, null,
					homeBean.clothingList.get(0).title, HomeNewActivity.this, 0,
					null, homeBean.clothingList.get(0).id);
			break;
		case R.id.clothing_image2://衣服
			HashMap<String, Object> maps12 = new HashMap<String, Object>();
			maps12.put("area_id", "home_catebanner");
			maps12.put("banner_id", homeBean.clothingList.get(1).title);
			maps12.put("homecate_id", homeBean.clothingList.get(1).id);
			EvtemexBiAgent.onEvent(this,
					"20008", maps12);
			startActivityNew(homeBean.clothingList.get(1).targetfunctionid,
					homeBean.clothingList.get(1).parament, null,
					homeBean.clothingList.get(1).title, HomeNewActivity.this, 0,
					null, homeBean.clothingList.get(1).id);
			break;
		case R.id.clothing_image3://衣服
			HashMap<String, Object> maps13 = new HashMap<String, Object>();
			maps13.put("area_id", "home_catebanner");
			maps13.put("banner_id", homeBean.clothingList.get(2).title);
			maps13.put("homecate_id", homeBean.clothingList.get(2).id);
			EvtemexBiAgent.onEvent(this,
					"20008", maps13);
			startActivityNew(homeBean.clothingList.get(2).targetfunctionid,
					homeBean.clothingList.get(2).parament, null,
					homeBean.clothingList.get(2).title, HomeNewActivity.this, 0,
					null, homeBean.clothingList.get(2).id);
			break;
		case R.id.beauty_image1://美容
			HashMap<String, Object> maps14 = new HashMap<String, Object>();
			maps14.put("area_id", "home_catebanner");
			maps14.put("banner_id", homeBean.beautyList.get(0).title);
			maps14.put("homecate_id", homeBean.beautyList.get(0).id);
			EvtemexBiAgent.onEvent(this,
					"20008", maps14);
			startActivityNew(homeBean.beautyList.get(0).targetfunctionid,
					homeBean.beautyList.get(0).parament, null,
					homeBean.beautyList.get(0).title, HomeNewActivity.this, 0,
					null, homeBean.beautyList.get(0).id);
			break;
		case R.id.beauty_image2://美容
			HashMap<String, Object> maps15 = new HashMap<String, Object>();
			maps15.put("area_id", "home_catebanner");
			maps15.put("banner_id", homeBean.beautyList.get(1).title);
			maps15.put("homecate_id", homeBean.beautyList.get(1).id);
			EvtemexBiAgent.onEvent(this,
					"20008", maps15);
			startActivityNew(homeBean.beautyList.get(1).targetfunctionid,
					homeBean.beautyList.get(1).parament, null,
					homeBean.beautyList.get(1).title, HomeNewActivity.this, 0,
					null, homeBean.beautyList.get(1).id);
			break;
		case R.id.beauty_image3://美容
			HashMap<String, Object> maps16 = new HashMap<String, Object>();
			maps16.put("area_id", "home_catebanner");
			maps16.put("banner_id", homeBean.beautyList.get(2).title);
			maps16.put("homecate_id", homeBean.beautyList.get(2).id);
			EvtemexBiAgent.onEvent(this,
					"20008", maps16);
			startActivityNew(homeBean.beautyList.get(2).targetfunctionid,
					homeBean.beautyList.get(2).parament, null,
					homeBean.beautyList.get(2).title, HomeNewActivity.this, 0,
					null, homeBean.beautyList.get(2).id);
			break;
		// Opens the scanner with FLAG_ACTIVITY_CLEAR_TOP under SCANNIN_GREQUEST_CODE, so its
		// result comes back through onActivityResult.
		case R.id.home_scan: // 二维码扫描

			EvtemexBiAgent.onEvent(HomeNewActivity.this,
					"20092", null);

			Intent it = new Intent();
			it.setClass(HomeNewActivity.this, MipcaActivityCapture.class);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(it, SCANNIN_GREQUEST_CODE);
			break;
		// Search is opened with a plain startActivity, so no result is delivered back here.
		case R.id.home_new_search:
			MobclickAgent.onEvent(this, "20001");
			pageEnd = "001";
			Intent intent = new Intent();
			intent.setClass(HomeNewActivity.this, SearchActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Full width with height = width * 80 / height and margins cleared, e.g. 1080 px with 160
	 * gives 540 px; the parent must be a LinearLayout.
	 */
	private void setLayoutParams(ImageView image, int height) {
		LinearLayout.LayoutParams secondParams = (LinearLayout.LayoutParams) image
				.getLayoutParams();
		int nowW = windowsWidth;
		int nowH = (nowW * 80/height);
		secondParams.setMargins(0, 0, 0, 0);
		secondParams.width = nowW;
		secondParams.height = nowH;
	}
	
	/**
	 * The height argument is not used; the height is always 190/640 of the full width, e.g. 320 px
	 * at 1080 px.
	 */
	private void setLayoutParams11(ImageView image, int height) {
		LinearLayout.LayoutParams secondParams = (LinearLayout.LayoutParams) image
				.getLayoutParams();
		int nowW = windowsWidth;
		int nowH = (nowW * 190/640);
		secondParams.setMargins(0, 0, 0, 0);
		secondParams.width = nowW;
		secondParams.height = nowH;
	}
	
	/**
	 * Half width with height = half * 80 / height, e.g. 540 px with 120 gives 360 px; the parent
	 * must be a LinearLayout.
	 */
	private void setLayoutParamHalf(ImageView image, int height) {
		LinearLayout.LayoutParams secondParams = (LinearLayout.LayoutParams) image
				.getLayoutParams();
		int nowW = windowsWidth/2;
		int nowH = (nowW * 80/height);
		secondParams.setMargins(0, 0, 0, 0);
		secondParams.width = nowW;
		secondParams.height = nowH;
	}
	
	/**
	 * Needs a RelativeLayout parent. The height argument is not used: the size is half the width
	 * by 180/320 of that, e.g. 540 x 303 at 1080 px.
	 */
	private void setLayoutParamHalf1(ImageView image, int height) {
		RelativeLayout.LayoutParams secondParams = (RelativeLayout.LayoutParams) image
				.getLayoutParams();
		int nowW = windowsWidth/2;
		int nowH = (nowW * 180/320);
		secondParams.setMargins(0, 0, 0, 0);
		secondParams.width = nowW;
		secondParams.height = nowH;
	}
	
	/**
	 * Three columns across the width minus 30 dp, with height = width * 80 / height; at 1080 px
	 * and density 3 the width is (1080 - 90) / 3 = 330, and with 70 the height is 377.
	 */
	private void setLayoutParam(ImageView image, int height) {
		LinearLayout.LayoutParams secondParams = (LinearLayout.LayoutParams) image.getLayoutParams();
		int nowW = (int)((windowsWidth - 15 * mDisplayMetrics.density * 2) / 3);
		int nowH = (nowW * 80/height);
		secondParams.setMargins(0, 0, 0, 0);
		secondParams.width = nowW;
		secondParams.height = nowH;
	}
	
	/**
	 * Writes width x and height y into the view's existing params; the cast fails unless the
	 * parent is a LinearLayout.
	 */
	private void showViewforScreen(View view, int x, int y) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		layoutParams.height = y;
		layoutParams.width = x;
	}

	/**
	 * Registers a JPush notification builder under id 2 that uses customer_notitfication_layout
	 * with its icon, title and text ids and the app icon.
	 */
	private void setStyleCustom() {
		CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(
				this, R.layout.customer_notitfication_layout, R.id.icon,
				R.id.title, R.id.text);
		builder.layoutIconDrawable = R.drawable.icon;
		builder.developerArg0 = "developerArg2";
		JPushInterface.setPushNotificationBuilder(2, builder);
	}

	/**
	 * Fills the page, channel and prop fields of the AppMeasurement object from getAppMea for the
	 * home page and sends them with track().
	 */
	public void viewDidLoadHome() {
		AppMeasurement s = getAppMea();
		s.pageName = "Android:馆:首页";
		s.channel = "Android";
		s.prop1 = "Android:首页";
		s.prop2 = "Android:首页";
		s.prop3 = "Android:首页";
		s.prop4 = "home page";
		s.track();
	}

	/**
	 * Reached from refreshhandler after the pull delay; the string is ignored and a reload runs
	 * through getData(true).
	 */
	protected void OnReceiveData(String str) {
		getData(true);

	}

	/**
	 * Returns the admin area of the last known location from the best enabled provider matching
	 * fine accuracy, low power and no cost, followed by a newline. It returns null when there is
	 * no provider, no last location, no geocoded address, or when the geocoder throws IOException.
	 */
	public static String getCityName(Context context) {
		// 返回的城市信息
		String msg = null;
		// 获取位置管理服务
		LocationManager locationManager;
		String serviceName = Context.LOCATION_SERVICE;
		locationManager = (LocationManager) context
				.getSystemService(serviceName);
		// 查找到服务信息
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE); // 高精度
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(false);
		criteria.setPowerRequirement(Criteria.POWER_LOW); // 低功耗

		// true limits the choice to providers that are currently enabled.
		String provider = locationManager.getBestProvider(criteria, true); // 获取最佳定位提供者
		if (provider == null) {
			return null;
		} else {
			Location location = locationManager.getLastKnownLocation(provider); // 获取最后已知位置
			if (location == null) {
				return null;
			}
			if (location != null) {
				double latitude = location.getLatitude(); // 纬度
				double longitude = location.getLongitude(); // 经度
				System.out.println(latitude + "=====" + longitude);
				Geocoder gc = new Geocoder(context, Locale.getDefault());
				List<Address> locationList;
				try {

					// maxResults is 1, so the loop below runs at most once and the result holds a
					// single line.
					locationList = gc.getFromLocation(latitude, longitude, 1); // 使用经纬度获取地址信息，只获取一条信息
					StringBuilder sb = new StringBuilder();

					if (locationList.size() > 0) {
						Address address = locationList.get(0);
						for (int i = 0; i < locationList.size(); i++) {
							sb.append(locationList.get(i).getAdminArea())
									.append("\n");
						}
						msg = sb.toString();
					}
					return msg;
				} catch (IOException e) {

				}

			}
		}
		return null;
	}

	/**
	 * Backs the you-may-like grid with the list it is given, held by reference, so the grid
	 * listener's position indexes the same list. Every cell sizes the image to a third of the
	 * usable width in a 3:4 portrait shape and sets the cell height to the image height plus 60
	 * dp.
	 */
	public class YLikeGridViewAdapter extends BaseAdapter {
		ArrayList<HomeNewBean.YlikeItem> YlikeList = new ArrayList<HomeNewBean.YlikeItem>();// youlike
		private Context context;
		private LayoutInflater inflater;

		public YLikeGridViewAdapter(Context context,
				ArrayList<HomeNewBean.YlikeItem> YlikeList) {
			inflater = LayoutInflater.from(context);
			this.context = context;
			this.YlikeList = YlikeList;
		}

		@Override
		public int getCount() {
			return YlikeList.size();
		}

		@Override
		public Object getItem(int position) {
			return YlikeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every item reports id 0; the grid's click listener uses position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.home_gridview_item, null);
			ImageView ylike_item_image = (ImageView) view
					.findViewById(R.id.ylike_item_image);
			TextView ylike_item_title = (TextView) view
					.findViewById(R.id.ylike_item_title);
			TextView ylike_item_price = (TextView) view
					.findViewById(R.id.ylike_item_price);

			BitmapManager.getInstance(context).display(ylike_item_image,
					YlikeList.get(position).image_url, R.drawable.more_22,
					R.drawable.more_22, R.drawable.more_22,
					R.drawable.more_22);
			ylike_item_title.setText(YlikeList.get(position).name);
			ylike_item_price.setText("￥" + YlikeList.get(position).price);
			ylike_item_title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			setLayoutParam(ylike_item_image);
			// The width subtracts 30 dp and 20 dp before splitting into three, e.g. at 1080 px and
			// density 3: (1080 - 90 - 60) / 3 = 310, image height 310 * 240 / 180 = 413, and cell
			// height 413 + 180 = 593.
			int nowW = (int) ((windowsWidth - 15 * mDisplayMetrics.density * 2 - 
					10 * mDisplayMetrics.density * 2) / 3);
			int nowH = (int) (nowW * 240/180 + 60 * mDisplayMetrics.density);
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, nowH));
			return view;
		}

		/**
		 * Same width as the cell computed in getView, with height 240/180 of it; the parent must
		 * be a LinearLayout.
		 */
		private void setLayoutParam(ImageView image) {
			LinearLayout.LayoutParams secondParams = (LinearLayout.LayoutParams) image
					.getLayoutParams();
			int nowW = (int) ((windowsWidth - 15 * mDisplayMetrics.density * 2 - 
					10 * mDisplayMetrics.density * 2) / 3);
			int nowH = (nowW * 240/180);
			secondParams.width = nowW;
			secondParams.height = nowH;
		}

		/**
		 * Variant for a RelativeLayout parent that sets only the height: the image height plus 30
		 * dp.
		 */
		private void setLayoutParam1(View image) {
			RelativeLayout.LayoutParams secondParams = (RelativeLayout.LayoutParams) image
					.getLayoutParams();
			int nowW = (int) ((windowsWidth - 15 * mDisplayMetrics.density * 2 - 
					10 * mDisplayMetrics.density * 2) / 3);
			int nowH = (int) (nowW * 240/180 + 30 * mDisplayMetrics.density);
			secondParams.height = nowH;
		}

	}

	/**
	 * Assigned once, when kill_flag first allows the countdown to start in inflateContentViews.
	 */
	Timer kill_timer;
	/**
	 * True until the countdown timer starts and never set back, so at most one timer runs per
	 * activity.
	 */
	private boolean kill_flag = true;
	Timer kill_mytimer;
	int kill_sec;
	/**
	 * Seconds left in the flash sale; set from promotion 0's desc on each load and decremented
	 * once per tick.
	 */
	int kill_leftSec;
	/**
	 * Message code for a countdown tick; handler ignores any other code.
	 */
	protected static final int MYTIMEs = 111120;
	/**
	 * The field initializer runs while the activity is constructed, binding the handler to that
	 * thread's Looper, so ticks posted from the timer thread update the views there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case MYTIMEs:
				// 秒杀倒计时，每秒刷新一次

				if (kill_leftSec < 0) {
					return;
				}
				// E.g. 3725 s gives 1 hour, (3725 - 3600) / 60 = 2 minutes and 3725 - 3600 - 120 =
				// 5 seconds, shown as 01:02:05.
				hour = kill_leftSec / 3600;// hours
				minute = (kill_leftSec - hour * 60 * 60) / 60;// minute
				second = kill_leftSec - hour * 60 * 60 - minute * 60;// second

				// Single digits get a leading zero; values of 10 or more, including hours above
				// 99, are printed as they are.
				if (hour < 10) {
					kill_hour.setText("0" + hour);
				} else {
					kill_hour.setText(hour + "");
				}
				if (minute < 10) {
					kill_minute.setText("0" + minute);
				} else {
					kill_minute.setText(minute + "");
				}
				if (second < 10) {
					kill_second.setText("0" + second);
				} else {
					kill_second.setText(second + "");
				}
				kill_leftSec--;
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Requests the new-message count for this install's appguid and the stored user id, both empty
	 * strings when missing, with ver "3.0.0" rather than the "3.0" that getData sends. It
	 * reassigns pref and mRequestTask.
	 */
	protected void getMessageNum() {
		HashMap<String, String> dataMap = (HashMap<String, String>) Tools
				.getDefaultMap(this);
		pref = getSharedPreferences("publicfile", MODE_PRIVATE);
		String appuid = pref.getString("appguid", "");
		String userid = pref.getString(Constant.USER_USERID, "");
		dataMap.put("method", "customer.getnewmsgcount");
		dataMap.put("gId", appuid);
		dataMap.put("userId", userid);

		dataMap.put("ver", "3.0.0");
		mRequestTask = new DataRequestTask(this, true);
		mRequestTask.execute(4, 2, MessageCountParser.class, dataMap);
	}

}
