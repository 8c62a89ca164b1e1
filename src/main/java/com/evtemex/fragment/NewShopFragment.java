/*
 * Shows a shop detail page inside a container fragment. It reads shop and POI ids from the hosting
 * activity's intent, asks a NewShopPresenter for the shop detail, and binds the result into a
 * scrollable header, a blurred background image and a top bar. The presenter reports back through
 * the NewShopView callbacks, which end the pull-to-refresh and switch the top bar between its
 * loaded and failed item sets. Scroll and pull callbacks fade the top bar from transparent to
 * white as the header moves under it. Top bar buttons open the cart page, a scanner whose result
 * returns through onActivityResult, and a search screen chosen once data is bound.
 */
package com.evtemex.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.evtemex.R;
import com.evtemex.activity.BaseActivity;
import com.evtemex.activity.FreshNewsActivity;
import com.evtemex.activity.H5CommonActivity;
import com.evtemex.activity.HuoYanActivity;
import com.evtemex.activity.NewShopGoodsFilterActivity_;
import com.evtemex.business.datatype.MallDetailResult;
import com.evtemex.business.datatype.MallListInfo;
import com.evtemex.business.datatype.ScanResultInfo;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.eventbus.ActivityCreatedEvent;
import com.evtemex.helper.SearchHelper;
import com.evtemex.nav.NavUtil;
import com.evtemex.presenter.NewShopPresenter;
import com.evtemex.presenter.NewShopPresenterImpl;
import com.evtemex.presenter.NewShopView;
import com.evtemex.ui.view.TopBar;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshBase;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshScrollView;
import com.evtemex.ui.view.xlistview.OnSingleClickListener;
import com.evtemex.util.CartItemCountManager;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.MiaoScan;
import com.evtemex.utils.UIHelper;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.ut.TBSUtil;
import com.evtemex.view.NewShopDetailHeaderLayout;
import com.evtemex.view.ShopScrollableLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Implements NewShopView to receive presenter results, the cart count listener to update the
 * badge, and the dialog cancel listener to abort a pending request.
 */
public class NewShopFragment
	extends BaseContainerFragment
	implements NewShopView, CartItemCountManager.UpdateItemCountInCartListener, UIHelper.onDialogCancelListener {
	/**
	 * Extra keys read by injectExtras_ and onCreateView; every value comes from the hosting
	 * activity's intent, not from fragment arguments.
	 */
	public static final String BRAND_ID_EXTRA = "brandId";

	public static final String GD_POI_ID_EXTRA = "gd_poi_id_key";

	public static final String FROM_TAB_EXTRA = "from_tab";

	public static final String SHOP_ID_EXTRA = "shop_id_key";

	/**
	 * Server error codes checked in getDetailFail; each selects its own toast and a retry action
	 * that finishes the activity instead of refreshing.
	 */
	private static final int CAN_NOT_FIND_SHOP = 607;

	private static final int NOT_OPEN_SHOP = 606;

	public static final String TAG_ID_EXTRA = "cateId";

	/**
	 * Request code for the scanner started from the top bar, matched in onActivityResult.
	 */
	private static final int REQUEST_HUO_YAN_CODE = 10;

	/**
	 * Used only in onEvent: when instanceCount minus currentInstance exceeds
	 * MAX_PAGE_COUNT_IN_MEM, this page finishes its activity.
	 */
	private static int instanceCount = 0;

	private static final int MAX_PAGE_COUNT_IN_MEM = 3;

	private int currentInstance = 0;

	/**
	 * Main-looper handler; getDetailSuccess posts bindViews through it so binding runs as a later
	 * main-thread message.
	 */
	private Handler handler_ = new Handler(Looper.getMainLooper());

	TopBar homeTopBar;

	PullToRefreshScrollView pullToRefreshViewShop;

	private NewShopDetailHeaderLayout headerLayout;

	private ShopScrollableLayout shopScrollableLayout;

	MJUrlImageView bgView;

	/**
	 * Sent with analytics events; starts at 0 and is overwritten from the detail result in
	 * getDetailSuccess.
	 */
	long mallId;

	private LayoutInflater mLayoutInflater;

	private View mRootView;

	/**
	 * Last successful detail; null until getDetailSuccess runs, and createFeed reads through it.
	 */
	private MallDetailResult result;

	long shopId = 0;

	long brandId = 0;

	long tagId = 0;

	String gdPoiId;

	/**
	 * Assigned only in setPresenter; refresh and onDialogCancel call it directly, so it must be
	 * set before init triggers the first request.
	 */
	private NewShopPresenter presenter;

	/**
	 * Top bar item visibility saved on the first failure, before loadDataFail hides all but the
	 * first item; loadDataSuccess restores from it and does nothing while it is null.
	 */
	private boolean[] visibles;

	/**
	 * True while the top bar is faded in; the transparent reset in changeTopbarStatu runs only
	 * when this is true, so it happens once per transition. Starting true forces that reset on the
	 * first call below the threshold.
	 */
	private boolean topBarStatuHadChanged = true;

	/**
	 * Current top bar background alpha, 0 to 255, as computed in changeTopbarStatu.
	 */
	private int homeTopBarAlpha;

	/**
	 * Scroll distance in px before the top bar starts to fade in; 0 until the first scroll
	 * callback measures the header, and no fade happens while it is 0.
	 */
	int topBarTransparentHeight = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only brand, tag and POI ids are injected here; shopId is read later in onCreateView.
		Bundle bundle = getIntentBundles();
		if (bundle != null) {
			injectExtras_(bundle);
		}
		// The new object is not stored here; the presenter field is assigned only when
		// setPresenter is called on this fragment.
		new NewShopPresenterImpl(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Remember the previous shop so a cached root view is reused only when the intent still
		// names the same shop; a missing shop id reads as 0.
		long lastShopId = shopId;
		Bundle bundle = getIntentBundles();
		if (bundle != null) {
			this.shopId = bundle.getLong(SHOP_ID_EXTRA, 0);
			gdPoiId = bundle.getString(GD_POI_ID_EXTRA);
		}
		mLayoutInflater = inflater;
		if (mRootView == null || lastShopId != shopId) {
			mRootView = mLayoutInflater.inflate(R.layout.activity_new_shop_detail, container, false);
			init(mRootView);
		}
		// A cached root view may still be attached to an earlier container, and Android rejects
		// adding a view that already has a parent, so detach it first.
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		return mRootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	private void init(View view) {
		homeTopBar = (TopBar) view.findViewById(R.id.top_bar);
		pullToRefreshViewShop = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_list);
		shopScrollableLayout = (ShopScrollableLayout) view.findViewById(R.id.shop_scroll);
		bgView = (MJUrlImageView) view.findViewById(R.id.iv_personal_bg);
		initViews();
	}

	/**
	 * Order matters: the top bar and header must exist before initData starts the first request,
	 * whose callbacks touch both.
	 */
	void initViews() {
		initTopBar();
		initPullRefresh();
		initData();
	}

	/**
	 * Returns the hosting activity's intent extras, or null when the fragment is detached or the
	 * activity has no intent.
	 */
	private Bundle getIntentBundles() {
		if (getActivity() != null && getActivity().getIntent() != null) {
			return getActivity().getIntent().getExtras();
		} else
			return null;
	}

	/**
	 * Keys absent from the bundle leave the field unchanged, which is 0 for the ids and null for
	 * gdPoiId at first.
	 */
	private void injectExtras_(Bundle extras_) {
		if (extras_ != null) {
			if (extras_.containsKey(BRAND_ID_EXTRA)) {
				this.brandId = extras_.getLong(BRAND_ID_EXTRA);
			}
			if (extras_.containsKey(TAG_ID_EXTRA)) {
				this.tagId = extras_.getLong(TAG_ID_EXTRA);
			}
			if (extras_.containsKey(GD_POI_ID_EXTRA)) {
				this.gdPoiId = extras_.getString(GD_POI_ID_EXTRA);
			}
		}


	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (headerLayout != null) {
			headerLayout.destroy();
		}
		if (presenter != null) {
			presenter.destroy();
		}
		// Balances the registration made in initTopBar.
		CartItemCountManager.getInstance().unregisterListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports mallId and shopId again on each resume, so the values reflect the last
		// successful load.
		TBSUtil.updatePageProperties2(this,getCommonProperties());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the scanner request is handled, and a scan result is passed on only when it carries
		// a non-empty code string.
		switch (requestCode) {
		case REQUEST_HUO_YAN_CODE:
			if (data != null) {
				Bundle bundle = data.getExtras();
				ScanResultInfo outMalls = (ScanResultInfo) bundle.getSerializable("scan_result");
				if (outMalls != null && !TextUtils.isEmpty(outMalls.codeString)) {
					new MiaoScan().handleScanResult((BaseActivity) getActivity(), outMalls);
				}
			}
			break;
		}

	}

	private void initPullRefresh() {
		// headerLayout is taken from the scrollable layout here; changeTopbarStatu and bindViews
		// rely on it being set.
		shopScrollableLayout.setNewShopView(this);
		headerLayout = shopScrollableLayout.getHeaderLayout();
		headerLayout.refreshHeaderInfo();
		ViewGroup viewGroup = shopScrollableLayout.getScaleView();
		viewGroup.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View view) {
				TBSUtil.ctrlClickedWithLocation(NewShopFragment.this,"ShopPic",getCommonPropertie());
			}
		});
		pullToRefreshViewShop.setScaleImageParents(viewGroup, bgView);
		// Pull-down reloads the shop detail; load-more does nothing.
		pullToRefreshViewShop.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				refresh();
			}

			@Override
			public void onLoadMore(PullToRefreshBase<ScrollView> refreshView) {
			}
		});

		// Each scroll recomputes the fade threshold as the measured header background height minus
		// 60dp, for example 500px minus 180px at density 3 gives 320, and then updates the top
		// bar.
		ViewTreeObserver viewTreeObserver = pullToRefreshViewShop.getRefreshableView().getViewTreeObserver();
		viewTreeObserver.addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

			@Override
			public void onScrollChanged() {
				if (headerLayout != null) {
					topBarTransparentHeight = headerLayout.findViewById(R.id.home_mall_bg).getMeasuredHeight()
											  - UIUtils.dip2px(getContext(), 60.0F);
					changeTopbarStatu();
				}

			}

		});

		pullToRefreshViewShop.setmOnUpPxListener(new PullToRefreshBase.OnUpPxListener() {
			// Flag kept per listener: on the first pull callback, if the alpha is exactly 1, the
			// listener removes itself and skips the update; otherwise every callback updates the
			// top bar.
			boolean isFirstUpPx = true;

			@Override
			public void onUpPx(float pxdiffcent) {
				if (isFirstUpPx) {
					isFirstUpPx = false;
					if (homeTopBarAlpha == 1) {
						pullToRefreshViewShop.setmOnUpPxListener(null);
						return;
					}
				}
				changeTopbarStatu();
			}
		});

	}

	/**
	 * Transparent mode uses white icons, hides the title while keeping its space, and removes the
	 * divider line; otherwise icons are black and the title and line are visible.
	 */
	private void refreshTitleBar(boolean isTransparentTopBar) {
		int titleVisibility = View.VISIBLE;
		int line = View.VISIBLE;
		int textColor = Color.BLACK;
		if (isTransparentTopBar) {
			titleVisibility = View.INVISIBLE;
			textColor = Color.WHITE;
			line = View.GONE;
		}
		homeTopBar.getIvLeft().setTextColor(textColor);
		homeTopBar.getIvRight().setTextColor(textColor);
		homeTopBar.getIvRightSearch().setTextColor(textColor);
		homeTopBar.getTvTitle().setVisibility(titleVisibility);
		homeTopBar.setTopbarLineVisibility(line);
	}

	private void changeTopbarStatu() {
		int[] topBarlocation = new int[2];
		headerLayout.getLocationInWindow(topBarlocation);
		// Distance the header has scrolled above the status bar: with the header at window y −400
		// and a 60px status bar this gives 460; values below 0 clamp to 0.
		float alpha_percent = -topBarlocation[1] + UIUtils.getStatusBarHeight(getContext());
		if (alpha_percent < 0) {
			alpha_percent = 0;
		}
		// Past the threshold the bar fades in over 10dp: with threshold 320 and distance 335 at
		// density 3, 15/30 gives 0.5 and alpha 127; 460 gives 4.67, clamped to 1, so alpha is 255.
		if (alpha_percent > topBarTransparentHeight && topBarTransparentHeight > 0) {


			alpha_percent = (alpha_percent - topBarTransparentHeight) / UIUtils.dip2px(getContext(), 10.0F);
			if (alpha_percent > 1) {
				alpha_percent = 1;
			}

			homeTopBarAlpha = (int) (255 * alpha_percent);
			int color = Color.argb(homeTopBarAlpha, 255, 255, 255);
			homeTopBar.setBackgroundColor(color);
			topBarStatuHadChanged = true;

		} else if (topBarStatuHadChanged) {
			topBarStatuHadChanged = false;
			homeTopBarAlpha = 0;
			homeTopBar.setBackgroundColor(Color.TRANSPARENT);
		}
		// A faded-in bar gets the opaque style; after a reset it gets the transparent style.
		refreshTitleBar(!topBarStatuHadChanged);
	}

	private void initTopBar() {
		homeTopBar.getIvRight().setText(getString(R.string.topbar_scan));
		homeTopBar.setTopBarItemVisible(true, false, false, true, true);
		homeTopBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getActivity().finish();
			}
		});
		homeTopBar.setBackgroundColor(getResources().getColor(R.color.transparent));
		homeTopBar.getIvRight().setText(getString(R.string.topbar_car_icon));
		homeTopBar.getIvRightSearch().setText(getString(R.string.topbar_search));
		// Hidden until dismissProgress makes it visible after the first request.
		homeTopBar.setVisibility(View.GONE);
		// Opens the cart web page, using the URL from the environment config with render flags
		// appended as query parameters.
		homeTopBar.getIvRightParent().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Properties properties = getCommonProperties();
				TBSUtil.ctrlClickedWithLocation(getActivity(), "ShoppingCart", properties);
				Intent intent = new Intent(getActivity(), H5CommonActivity.class);
				Map<String, String> params = new HashMap<String, String>();
				params.put("__renderHtml", "1");
				params.put("__renderTitle", "购物车");
				intent.putExtra(
					"load_url_key",
					NavUtil.appendQuery(CommonUtil.getEnvValueOrDefault(ApiEnvEnum.SHOPPING_CART_URL, null), params)
				);
				startActivity(intent);
			}
		});
		// Until setSearchListener replaces it after binding, this button launches the scanner for
		// a result that onActivityResult handles.
		homeTopBar.getIvRightSearchParent().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                Properties properties = getCommonPropertie();
                TBSUtil.ctrlClickedWithLocation(NewShopFragment.this, "Scan", properties);
				Intent intent = new Intent();
				intent.setClass(getActivity(), HuoYanActivity.class);
				intent.putExtra("scan_mode", 2);
				startActivityForResult(intent, REQUEST_HUO_YAN_CODE);
			}
		});
		// Start in the transparent style to match the transparent background set above.
		refreshTitleBar(true);
		CartItemCountManager.getInstance().registerListener(this);
	}

	private void initData() {
		refresh();
	}

	/**
	 * Ids are turned into strings; before a load they read as 0.
	 */
	private Properties getCommonPropertie() {
		Properties properties = new Properties();
		properties.put("mallId", "" + mallId);
		properties.put("shopId", "" + shopId);
		return properties;
	}

	private void refresh() {
		// Passes the current shopId and gdPoiId; after a success shopId holds the server's id.
		presenter.getShopDetail(shopId, gdPoiId);
	}

	/**
	 * Only reports an analytics event, with no navigation.
	 */
	void clickCarBtn() {
		Properties properties = getCommonProperties();
		TBSUtil.ctrlClickedWithLocation(getActivity(), "Cart", properties);
	}

	void createFeed() {
		Properties properties = new Properties();
		properties.put("mallId", "" + mallId);
		properties.put("shopId", "" + shopId);
		TBSUtil.ctrlClickedWithLocation(this, "FreshNewsFeedCreateNew",properties);
		Bundle bundle = new Bundle();
		bundle.putLong("mall_id_key", mallId);
		// gdMallId is optional, but result must be non-null, so this may run only after a
		// successful load.
		if (result.data.poiInfo.attributes != null && !TextUtils.isEmpty(result.data.poiInfo.attributes.gdMallId)) {
			bundle.putString("GD_MALL_ID_KEY", result.data.poiInfo.attributes.gdMallId);
		}
		bundle.putString("shop_name", result.data.poiInfo.name);
		bundle.putLong("shop_id", shopId);
		startActivity(FreshNewsActivity.class, bundle, false);
	}

	private void startActivity(Class gotoClass, Bundle bundle, boolean isFinish) {
		Intent intent = new Intent();
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		intent.setClass(getActivity(), gotoClass);
		startActivity(intent);
	}

	@Override
	public void setPresenter(NewShopPresenter mallDeatilPersenter) {
		presenter = mallDeatilPersenter;
	}

	@Override
	public void showProgress() {
		// Every presenter callback checks isAdded because getActivity returns null and getString
		// throws once the fragment is detached.
		if (isAdded()) {
			((BaseActivity) getActivity()).showProgressDialog(getString(R.string.loading));
		}
	}

	@Override
	public void dismissProgress() {
		if (isAdded()) {
			// First point where the top bar becomes visible.
			homeTopBar.setVisibility(View.VISIBLE);
			((BaseActivity) getActivity()).dismissProgressDialog();
		}
	}

	@Override
	public Context getContext() {
		return getActivity();
	}

	@Override
	public void netWorkUnavailable() {
		if (isAdded()) {
			ViewUtil.showToast(getString(R.string.no_net));
		}
	}

	@Override
	public void getDetailSuccess(final MallDetailResult detailResult) {
		if (isAdded()) {
			this.result = detailResult;
			// Adopts the server's shop and mall ids so later refreshes, analytics and search use
			// them.
			this.shopId = result.data.poiInfo.id;
			this.mallId = result.data.poiInfo.belong;
			pullToRefreshViewShop.onRefreshComplete();
			loadDataSuccess();
			// Binding runs as a separate main-thread message after this callback returns.
			handler_.post(new Runnable() {
				@Override
				public void run() {
					bindViews(detailResult);
				}
			});
		}
	}

	@Override
	public void getDetailFail(MallDetailResult result) {
		if (isAdded()) {
			pullToRefreshViewShop.onRefreshComplete();
			// Not-open and not-found shops get a retry action that closes the page; other failures
			// retry the request.
			if (result != null && result.errCode == NOT_OPEN_SHOP) {
				ViewUtil.showToast(getString(R.string.not_open));
				loadDataFail(getString(R.string.not_open), new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						getActivity().finish();
					}
				});
			} else if (result != null && result.errCode == CAN_NOT_FIND_SHOP) {
				ViewUtil.showToast(getString(R.string.mall_search_can_not_find_shop));
				loadDataFail(getString(R.string.mall_search_can_not_find_shop), new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						getActivity().finish();
					}
				});
			} else {
				ViewUtil.showToast(getString(R.string.mall_search_get_data_failed));
				loadDataFail(getString(R.string.mall_search_get_data_failed));
			}
		}
	}

	@Override
	public void getDetailNoData() {
		if (isAdded()) {
			pullToRefreshViewShop.onRefreshComplete();
			ViewUtil.showToast(getString(R.string.mall_search_get_data_failed));
			loadDataFail(getString(R.string.mall_search_get_data_failed));
		}
	}

	@Override
	public void getDetailNoNet() {
		if (isAdded()) {
			pullToRefreshViewShop.onRefreshComplete();
			ViewUtil.showToast(getString(R.string.no_net));

			loadDataFail(getString(R.string.no_net));
		}
	}

	@Override
	public void onDialogCancel() {
		if (isAdded()) {
			// Cancels the pending request, then shows the failed state with a retry action.
			presenter.cancel();
			loadDataFail(getString(R.string.cancel_request));
		}
	}

	void bindViews(MallDetailResult detailResult) {
		headerLayout.bind(detailResult);
		shopScrollableLayout.bind(detailResult);
		homeTopBar.getTvTitle().setText(detailResult.data.poiInfo.name);
		// Without a logo, a bundled default banner is shown unblurred.
		if (!TextUtils.isEmpty(detailResult.data.poiInfo.logoUrl)) {
			bgView.setImageUrlAndBlur(detailResult.data.poiInfo.logoUrl);
		} else {
			bgView.setImageResource(R.drawable.ic_default_store_banner);
		}
		bgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TBSUtil.ctrlClickedWithLocation(NewShopFragment.this,"ShopPic",getCommonPropertie());
			}
		});
		// Replaces the scanner click set in initTopBar with a search action.
		setSearchListener(detailResult);
	}

	private void setSearchListener(final MallDetailResult detailResult) {
		// New-style shops open the goods filter with the shopId and mallId read at click time;
		// other shops open the general search.
		if (detailResult.data.isNewShop()) {
			homeTopBar.getIvRightSearchParent().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Properties properties = getCommonPropertie();
					TBSUtil.ctrlClickedWithLocation(NewShopFragment.this, "Search", properties);
					NewShopGoodsFilterActivity_
						.intent(view.getContext())
						.shopId(shopId)
						.mallId(mallId)
						.start();
				}
			});
		} else {
			homeTopBar.getIvRightSearchParent().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (detailResult.data != null && detailResult.data.poiInfo != null) {
						MallListInfo.MallItemInfo itemInfo = detailResult.data.poiInfo;
						long mallId = NewShopFragment.this.mallId;
						String gdMallId = null;
						String gdStoreId = null;
						if (detailResult.data.poiInfo != null) {
							mallId = itemInfo.belong;
							// gdMallId prefers the item's own gaode POI id and falls back to the
							// attribute one; gdStoreId prefers the attribute fId and falls back to
							// the item's store id.
							gdMallId = !TextUtils.isEmpty(itemInfo.gaodePoiId) ?
								   itemInfo.gaodePoiId : (itemInfo.attributes != null ? itemInfo.attributes.gdPoiId : null);
							gdStoreId = itemInfo.attributes != null && !TextUtils.isEmpty(itemInfo.attributes.gdFId) ? itemInfo.attributes.gdFId :
									itemInfo.gdStoreFId;
						}
						Properties properties = getCommonPropertie();
						TBSUtil.ctrlClickedWithLocation(getContext(), "Search", properties);
						// tableId stays null when the item has no attributes.
						String tableId = itemInfo.attributes!=null?itemInfo.attributes.outdoor_table_id:null;
						SearchHelper.openSearch(getActivity(), Long.valueOf(mallId), gdMallId, tableId, gdStoreId);
					}
				}
			});
		}
	}

	private void loadDataSuccess() {
		// Restores the item visibility saved by the first failure; if no failure happened,
		// visibles is null and the bar keeps its current items and background.
		if (homeTopBar != null && visibles != null) {
			homeTopBar.setBackgroundColor(Color.WHITE);
			homeTopBar.setTopBarItemVisible(visibles[0], visibles[1], visibles[2], visibles[3], visibles[4]);
		}
	}

	private void loadDataFail(String message) {
		// Default failure action retries the request.
		loadDataFail(message, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				refresh();
			}
		});
	}

	private void loadDataFail(String message, View.OnClickListener listener) {
		if (homeTopBar != null) {
			homeTopBar.setBackgroundColor(Color.TRANSPARENT);
			// Save item visibility only on the first failure, so repeated failures cannot
			// overwrite it with the reduced set, then show just the first item.
			if (visibles == null) {
				visibles = homeTopBar.getTopBarItemVisible();
			}
			homeTopBar.setTopBarItemVisible(true, false, false, false, false);
		}
	}

	private Properties getCommonProperties() {
		Properties properties = new Properties();
		properties.put("mallId", "" + mallId);
		properties.put("shopId", "" + shopId);
		return properties;
	}

	public void onEvent(ActivityCreatedEvent event) {
		// Finishes this page when an ActivityCreatedEvent names this class and the instance gap
		// exceeds MAX_PAGE_COUNT_IN_MEM, dismissing any progress dialog first.
		if (this.getClass().getName().equals(event.activityName) && (instanceCount - currentInstance) > MAX_PAGE_COUNT_IN_MEM) {
			((BaseActivity) getActivity()).dismissProgressDialog();
			getActivity().finish();
		}
	}

	@Override
	public void updateItemCountInCart(int itemCount) {
		// Called by CartItemCountManager after registration in initTopBar; writes the count to the
		// top bar badge.
		CartItemCountManager.updateBadgeView(homeTopBar.getTvRightCount(), itemCount);
	}
}
