/*
 * Shows one privilege in detail: the id comes from the launching intent, the views and shared
 * lists are wired up, and a QueryPrivilegeDetailBusiness query reports back through mHandler. A
 * result message fills the header with the first POI, then loads the cycle strip and picks one
 * cycle. That cycle's coupons feed the code pager and its row of dot indicators. Pull-to-refresh
 * repeats the query. The go and call buttons build intents from the first POI and record tracking
 * events.
 */
package com.evtemex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.adapter.PrivilegeCodeAdapter;
import com.evtemex.adapter.PrivilegeCycleAdapter;
import com.evtemex.business.QueryPrivilegeDetailBusiness;
import com.evtemex.business.datatype.CouponInfo;
import com.evtemex.business.datatype.PrivilegeCycleInfo;
import com.evtemex.business.datatype.PrivilegeItemInfo;
import com.evtemex.business.datatype.ShopListPoiInfo;
import com.evtemex.ui.view.HorizontalListView;
import com.evtemex.ui.view.TopBar;
import com.evtemex.ui.view.WrapContentHeightViewPager;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshBase;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshScrollView;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.gaode.LocationUtils;
import com.evtemex.utils.ut.MiaojieStatistic;
import com.evtemex.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.Properties;

/**
 * 优惠券详细界面
 * 
 */
public class PrivilegeMallActivity extends ScrollActivity  implements View.OnClickListener,
PullToRefreshBase.OnRefreshListener {
	
	/**
	 * 用于传递优惠券id的参数key
	 */
	public static final String KEY_TRANS_PRIVILEGE_ID = "trans_privilege_id_key";

	/**
	 * 用于标加打印的TAG 
	 */
	private static String TAG = "PrivilegeMallActivity";

	/**
	 * 查询详细优惠券信息业务类
	 */
	private QueryPrivilegeDetailBusiness mQueryPrivilegeDetailBusiness;
	
	/**
	 * 传递的优惠券id
	 */
	private long mPrivilegeId = 0;
	
	/**
	 * 页面所有控件的容器
	 */
	private PullToRefreshScrollView mRefreshView;
	
	/**
	 * 获得的优惠券信息
	 */
	private PrivilegeItemInfo mPrivilegeDetailResult;
	
	/**
	 * 优惠券logo图
	 */
	private MJUrlImageView mMallLogo;
	
	/**
	 * 优惠券名称
	 */
	private TextView mPrivName;
	
	/**
	 * 优惠券描述信息
	 */
	private TextView mPrivDisc;
	/**
	 * 优惠券注意项
	 */
	private TextView mPrivNote;
	
	/**
	 * 商铺名称
	 */
	private TextView mMallName;
	
	/**
	 * 商铺地址
	 */
	private TextView mMallAddr;
	
	/**
	 * 优惠券数据周期
	 */
	private ArrayList<PrivilegeCycleInfo> mCycleData;
	
	/**
	 * 优惠券周期数据选择信息
	 */
	private ArrayList<Boolean> mCycleSele;
	
	/**
	 * 优惠券周期列表
	 */
	private HorizontalListView mCycleView;
	
	/**
	 * 优惠券周期列表适配器
	 */
	private PrivilegeCycleAdapter mCycleAdap;
	
	/**
	 * 券码数据
	 */
	private ArrayList<CouponInfo> mCodeData;
	
	/**
	 * Holds the pager and the dot row, shown only while the selected cycle has at least one
	 * coupon.
	 */
	private View mCodeView;
	
	/**
	 * 券码页面
	 */
	private WrapContentHeightViewPager mCodePage;
	
	/**
	 * 券码适配器
	 */
	private PrivilegeCodeAdapter mCodeAdap;
	
	/**
	 * 券码状态标志
	 */
	private LinearLayout mCodeFlag;
	
	/**
	 * 异步消息处理handle
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			dismissProgressDialog();
			mRefreshView.onRefreshComplete();
			switch (what) {
			case 80062:
				LogUtil.logInfo(TAG, "Getting detail privilege info no data");
				// This code closes the activity, so the user leaves the page instead of seeing
				// empty fields.
				finish();
				break;
			case 80060:
				LogUtil.logInfo(TAG, "Getting detail privilege info success");
				// The cast relies on the query putting a PrivilegeItemInfo in obj for this code.
				mPrivilegeDetailResult = (PrivilegeItemInfo) msg.obj;
				updatePrivilegeMallInfo();
				break;
			case 80061:
				LogUtil.logInfo(TAG, "Getting detail privilege info failed");
				// Only logs, so whatever content is already on screen stays as it was.
				break;
			case 39313: {
				ViewUtil
				.showToast(getString(R.string.no_net));
			}
		}

		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "Enter onCreate");

		setContentView(R.layout.activity_privilege_mall);

		// The id must be parsed before the request and the views must exist before it, because the
		// handler calls mRefreshView and fills the shared lists as soon as a reply arrives.
		parseIntentParams(getIntent().getExtras());
		initView();
		initScrollView();
		initListView();
		initViewPager();
		requestPrivilegeMallInfo();
		showProgressDialog(getString(R.string.is_loding));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		LogUtil.logInfo(TAG, "Enter stop");
		// Releasing the query here and clearing the field means a request still in flight is not
		// left holding the business object.
		if (mQueryPrivilegeDetailBusiness != null) {
			mQueryPrivilegeDetailBusiness.destroy();
			mQueryPrivilegeDetailBusiness = null;
		}
	}
	
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		LogUtil.logInfo(TAG, "Enter onRefresh");
		// A pull starts a fresh query; the handler ends the refresh animation when the reply comes
		// back.
		requestPrivilegeMallInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The id goes in as a string page property on every resume; if no id was passed it is "0".
		java.util.Properties params = new java.util.Properties();
		params.put("privilegeId", "" + mPrivilegeId);
		TBSUtil.updatePageProperties2(this, params);
	}
	
	@Override
	public void onLoadMore(PullToRefreshBase refreshView) {
		// Pull-up loading only logs; no extra data is fetched.
		LogUtil.logInfo(TAG, "Enter onLoadMore");
	}
	

	/**
	 * 解析intent传递的参数
	 * 
	 * @param extras
	 */
	private void parseIntentParams(Bundle extras) {
		if (extras != null) {
			// getLong yields 0 when the key is absent, so mPrivilegeId stays 0 in that case.
			mPrivilegeId = extras.getLong(KEY_TRANS_PRIVILEGE_ID);
		}
		LogUtil.logInfo(TAG, "The privilege id: " + mPrivilegeId);
	}

	/**
	 * 初始化整个页面框架控件
	 */
	private void initView() {
		TopBar topBar = (TopBar) findViewById(R.id.top_bar);
		topBar.setTopBarItemVisible(true, false, false, false, false);
		topBar.getIvLeftParent().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The back tap is recorded as "GoBack" with empty properties before the
						// page closes.
						TBSUtil.ctrlClickedWithLocation(
								PrivilegeMallActivity.this, "GoBack",
								new Properties());
						finish();
					}
				});
		topBar.setTitle(getString(R.string.privilege_detail_title));
		
		// Both buttons share this activity's onClick, which tells them apart by view id.
		findViewById(R.id.priv_mall_go).setOnClickListener(this);
		findViewById(R.id.priv_mall_call).setOnClickListener(this);
		
		mMallLogo = (MJUrlImageView) findViewById(R.id.priv_mall_logo);
		mPrivName = (TextView) findViewById(R.id.priv_mall_name);
		mPrivDisc = (TextView) findViewById(R.id.priv_mall_disc);
		mPrivNote = (TextView) findViewById(R.id.priv_mall_note);
		mMallName = (TextView) findViewById(R.id.priv_mall_mall_name);
		mMallAddr = (TextView) findViewById(R.id.priv_mall_mall_addr);
		mCodeView = findViewById(R.id.priv_mall_code_view); 
	}
	
	/**
	 * 初始化ScrollView控件
	 */
	private void initScrollView() {
		mRefreshView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_view);
		mRefreshView.setOnRefreshListener(this);
	}
	
	/**
	 * 初始化周期控件
	 */
	private void initListView() {
		mCycleView = (HorizontalListView) findViewById(R.id.priv_mall_cycle);
		mCycleData = new ArrayList<PrivilegeCycleInfo>();
		mCycleSele = new ArrayList<Boolean>();
		// The adapter keeps these same list objects, so later clear/add calls followed by
		// notifyDataSetChanged refresh the strip without a new adapter.
		mCycleAdap = new PrivilegeCycleAdapter(this, mCycleData, mCycleSele);
		mCycleView.setAdapter(mCycleAdap);
		mCycleAdap.setOnItemClickListener(new PrivilegeCycleAdapter.OnItemClickListener() {
			@Override
			public void onClick(View v, int position) {
				LogUtil.logInfo(TAG, "On item clicked, position: " + position);
				// Refills the coupon pager and dots with the tapped cycle's quans list.
				updatePrivilegeCouponInfo(mCycleData.get(position).quans);
			}
		});
	}
	
	/**
	 * 初始化优惠券viewpager
	 */
	private void initViewPager() {
		mCodePage = (WrapContentHeightViewPager) findViewById(R.id.priv_mall_code_page);
		mCodeData = new ArrayList<CouponInfo>();
		// The pager adapter also shares mCodeData, which is why updatePrivilegeCouponInfo changes
		// the list in place.
		mCodeAdap = new PrivilegeCodeAdapter(this,mCodeData);
		mCodePage.setAdapter(mCodeAdap);
		mCodePage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				LogUtil.logInfo(TAG, "onPageSelected, i=" + position);
				
				setFlagSelection(position);
				// Page positions index mCodeData directly, so the event carries the privilege id
				// and the code of the coupon now shown.
				sendEventUserTrack(MiaojieStatistic.Event.privilege_show_coupon_code, mPrivilegeId, mCodeData.get(position).getCode());
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		mCodeFlag = (LinearLayout) findViewById(R.id.priv_mall_code_flag);
	}
	
	/**
	 * 请求获取优惠券信息
	 */
	private void requestPrivilegeMallInfo() {
		// The previous query object is destroyed before a new one is made, so repeated refreshes
		// keep a single instance in the field.
		if (mQueryPrivilegeDetailBusiness != null) {
			mQueryPrivilegeDetailBusiness.destroy();
			mQueryPrivilegeDetailBusiness = null;
		}
		mQueryPrivilegeDetailBusiness = new QueryPrivilegeDetailBusiness(
				mHandler, this);
		mQueryPrivilegeDetailBusiness.queryPrivilegeDetail(mPrivilegeId);
	}
	
	/**
	 * 更新优惠券信息，主要是更新一些界面显示
	 */
	private void updatePrivilegeMallInfo() {	
		if (mPrivilegeDetailResult != null) {
			PrivilegeItemInfo privilege = mPrivilegeDetailResult;

			// Without any POI the method returns before touching a view, so neither the header nor
			// the coupons change.
			if(privilege.poiList == null || privilege.poiList.size() <= 0) {
				return;
			}
			ShopListPoiInfo poiInfo = privilege.poiList.get(0);
			// Only the first POI supplies the distance, name and address.
			String distance = getDistanceString(poiInfo);

			mMallLogo.setImageUrl(privilege.pic);
			mPrivName.setText(privilege.title);
			// Description and note are rendered as HTML markup, not plain text.
			mPrivDisc.setText(Html.fromHtml(privilege.priDesc));
			mPrivNote.setText(Html.fromHtml(privilege.note));
			mMallName.setText(poiInfo.name + "（" + distance + "）");
			mMallAddr.setText(poiInfo.address);
			
			ArrayList<PrivilegeCycleInfo> cycles = privilege.awardRreqCycles;
			ArrayList<CouponInfo> codes = null;
			// Index of the cycle marked current. If several are current, the last one wins for
			// position and codes, yet each of them gets true in mCycleSele.
			int position = 0;
			if(cycles != null) {
				mCycleData.clear();
				mCycleSele.clear();
				int size = cycles.size();
				for(int i=0;i< size; i++) {
					PrivilegeCycleInfo cycle = cycles.get(i);
					// A null entry stops the loop: for cycles [A, null, B] only A is shown.
					if(cycle == null) {
						break;
					}
					mCycleData.add(cycle);
					if(cycle.current) {
						position = i;
						codes = cycle.quans;
						mCycleSele.add(true);
					} else {
						mCycleSele.add(false);
					}
				}
				// 没有当前周期时默认选中第一个
				if(codes == null && !mCycleData.isEmpty()) {
					// Same object as mCycleData.get(0), since the loop adds from index 0 onward.
					codes = cycles.get(0).quans;
					position = 0;
					mCycleSele.set(0, true);				
				}
				
				mCycleAdap.notifyDataSetChanged();
			}
			// When cycles is null, the strip keeps its old data, position stays 0, and codes stays
			// null, which hides the coupon area.
			setCyclePosition(position);
			updatePrivilegeCouponInfo(codes);
		}
	}
	
	/**
	 * 更新优惠券码显示
	 * @param codes 优惠券码数据
	 */
	private void updatePrivilegeCouponInfo(ArrayList<CouponInfo> codes) {
		// A null or empty list hides the whole code area and leaves mCodeData untouched.
		if(codes != null && codes.size() > 0) {
			mCodeView.setVisibility(View.VISIBLE);
			// Jumps back to page 0 before the data is replaced, matching the dot selected below.
			mCodePage.setCurrentItem(0);
			mCodeData.clear();
			for(int i=0;i<codes.size();i++) {
				mCodeData.add(codes.get(i));
			}
			mCodeAdap.notifyDataSetChanged();
			
			mCodeFlag.removeAllViews();
			// Adds one 6dp dot per coupon, with a 4dp gap before every dot but the first; three
			// coupons give dots starting at 0, 10 and 20dp, 26dp in all.
			for(int i=0;i< codes.size();i++) {
				View v = new View(this);
				v.setBackgroundResource(R.drawable.selector_code_state);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(UIUtils.dip2px(this, 6), UIUtils.dip2px(this, 6));
				if(i == 0) {
					param.leftMargin = 0;
				} else {
					param.leftMargin = UIUtils.dip2px(this, 4);
				}
				mCodeFlag.addView(v,param);
			}
			setFlagSelection(0);
			
		} else {
			mCodeView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置周期数选中后居中显示
	 * @param position 选中的周期位置
	 */
	private void setCyclePosition(int position) {
		// Skips scrolling when the strip is empty or the position is past its end.
		if(mCycleData.size() > 0 && position < mCycleData.size()) {
			// Runs after 200 ms so the strip has laid out its cells; if it still has no children,
			// nothing scrolls.
			mCycleView.postDelayed(new Runnable() {
				int[] location = new int[2];
				int cellWidth = 0;
				int centerX = 0;
				int scrollDistance = 0;
				int screenWidth = UIUtils.getScreenWidth(getBaseContext());
				View cellView;
				@Override
				public void run() {
					if(mCycleView.getChildCount() > 0) {
						cellView = mCycleView.getChildAt(0).findViewById(R.id.cycle_cycle);
						cellView.getLocationOnScreen(location);
						cellWidth = cellView.getWidth();
						// Example: first cell at screen x 10 and 60 wide. Position 2 gives
						// (70)*3-30=180, which does not pass half of a 1080 screen, so there is no
						// scroll. Position 9 gives 670, so the strip scrolls 130.
						centerX = (location[0] + cellWidth)*(position + 1) - cellWidth / 2;
						if(centerX > screenWidth / 2) {
							scrollDistance = centerX - screenWidth / 2;
							LogUtil.logInfo(TAG, "The scroll distance:" + scrollDistance);
							mCycleView.scrollTo(scrollDistance);
						}
					}
				}
			}, 200);
		}
	}
	
	/**
	 * 设置标志选择通知
	 * @param i 选择的位置
	 */
	private void setFlagSelection(int i) {
		// Marks at most one dot selected; an index outside the row clears them all.
		int count = mCodeFlag.getChildCount();
		View view;
		for(int j=0;j<count;j++) {
			view = mCodeFlag.getChildAt(j);
			if(j == i) {
				view.setSelected(true);
			} else {
				view.setSelected(false);
			}
		}
	}
	
	/**
	 * 获取商铺离当前地址的距离 Km为单位
	 * @param poiInfo
	 */
	private String getDistanceString(ShopListPoiInfo poiInfo) {
		// posY is passed before posX. The value is printed with one decimal, so 2.36 becomes
		// "2.4Km".
		double distance = LocationUtils.getDistanceFromCurrent(poiInfo.posY, poiInfo.posX);
		return String.format("%.1f", distance) + "Km";
	}

	@Override
	public void onClick(View v) {
		// Nothing is launched until a result with at least one POI has been stored.
		Intent it = new Intent();
		// While no detail result with a POI has arrived, clicks launch nothing.
		if (mPrivilegeDetailResult != null && mPrivilegeDetailResult.poiList != null
				&& mPrivilegeDetailResult.poiList.size() > 0) {
			PrivilegeItemInfo privilege = mPrivilegeDetailResult;
			switch (v.getId()) {
			case R.id.priv_mall_go:  
				it.putExtra("INDOOR_GAODE_MALL_ID", privilege.poiList.get(0).mGdPoiId);
				it.putExtra("GAODE_STORE_ID_KEY", privilege.poiList.get(0).gdFid);
				it.putExtra("INDOOR_ALI_MALL_ID", privilege.poiList.get(0).belong);
				// Limits the intent to this app's package under a custom action, with the first
				// POI's ids as extras.
				it.setPackage("com.evtemex");
				it.setAction("android.intent.action.INDOORMAP");
				java.util.Properties params = new java.util.Properties();
				params.put("mallId", "" + privilege.poiList.get(0).belong);
				params.put("shopId", "" + privilege.poiList.get(0).id);
				params.put("privilegeId", "" + String.valueOf(mPrivilegeId));
				params.put("gaodePoiId", "" + privilege.poiList.get(0).mGdPoiId);
				sendUserTrack("ShopNav", params);
				break;
			case R.id.priv_mall_call:  
				String phones = privilege.poiList.get(0).phone;		
				// Only the first of a comma-separated list is dialed: "123,456" becomes "tel:123".
				if(phones != null && phones.contains(",")){
					String[] tmp = phones.split(",");
					phones = tmp[0];
				}
				it.setAction("android.intent.action.DIAL");
				// The dial screen is started as a new task.
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				it.setData(Uri.parse("tel:" + phones));
				java.util.Properties params2 = new java.util.Properties();
				params2.put("mallId", "" + privilege.poiList.get(0).belong);
				params2.put("shopId", "" + privilege.poiList.get(0).id);
				params2.put("privilegeId", "" + String.valueOf(mPrivilegeId));
				sendUserTrack("ShopCall", params2);
				break;
			}
			// Runs after either button's case has filled the intent.
			startActivity(it);
		}
	}
	
	/**
	 * 上传埋点数据
	 * 
	 * @param pointId
	 * @param params
	 */
	private void sendUserTrack(String pointId, java.util.Properties params) {
		// Records the tap through TBSUtil together with location data.
		TBSUtil.ctrlClickedWithLocation(this, pointId, params);
	}
	
	/**
	 * The first long argument is stored under "privilegeId" and the string under
	 * "privilege_coupon_code"; onPageSelected passes the privilege id and the shown coupon's code
	 * in that order.
	 */
	private void sendEventUserTrack(MiaojieStatistic.Event pointId, long codeId , String privilegeId) {
		java.util.Properties params = new java.util.Properties();
		params.put("privilegeId", "" + String.valueOf(codeId));
		params.put("privilege_coupon_code", "" + privilegeId);
		TBSUtil.commitEvent(this, pointId, params);
	}

}
