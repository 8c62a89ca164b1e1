/*
 * Searches shops by the text typed into the search box, shows them in a paged list, and opens a
 * payment page for the shop that is tapped; two further buttons forward the mall, shop and
 * pay-origin values to the onsite barcode or scan screens. onCreate builds the views, reads the
 * intent extras and loads the first page; every text edit reloads from page 0, and pulling from
 * the list end loads the next page. Both paths build the query from shared fields and hand it to a
 * new QueryShopListBusiness bound to the one handler. The handler then replaces or extends
 * shopListInfoList, which the adapter reads directly; pageNo and isRefresh carry the paging state
 * between requests and replies.
 */
package com.evtemex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtemex.R;
import com.evtemex.business.MtopTaobaoTaojieSearchShopsResponseData;
import com.evtemex.business.QueryShopListBusiness;
import com.evtemex.business.datatype.NewShopListParam;
import com.evtemex.business.datatype.ShopListParam;
import com.evtemex.business.datatype.ShopListPoiInfo;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.model.PersonalModel;
import com.evtemex.nav.NavUtil;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshBase;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshListView;
import com.evtemex.ui.view.widget.CircleImageView;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.gaode.LocationUtils;
import com.evtemex.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class PaySearchActivity extends ScrollActivity {

	private RelativeLayout mBackLayout;// 返回
	private RelativeLayout mHintLayout;// 提示词
	private EditText mSearchEditText;
	private LinearLayout mClearLayout;// 清楚编辑框
	private PullToRefreshListView mResultListView;
	private SearchResultAdapter mAdapter;
	private RelativeLayout PayOnsiteLayout;
	private RelativeLayout PayScanLayout;

	/**
	 * Current query text; it goes into the request and is matched against each reply's searchKey
	 * so that replies for older text are dropped.
	 */
	private String searchText = null;// 搜索词
	private long mallId = 0;
	private long shopId = 0;
	private boolean displayFastPay = true;
	private int payfrom = 0;

	private QueryShopListBusiness mQueryShopListBusiness;
	/**
	 * Zero-based page index: refresh resets it to 0, getMore raises it before sending, and a
	 * failed load-more lowers it again.
	 */
	private long pageNo = 0;// 页数
	private long pageSize = 20;

	private String cityCode;

	/**
	 * The one list the adapter shows; the handler and refreshListView mutate it in place rather
	 * than swapping it.
	 */
	private ArrayList<ShopListPoiInfo> shopListInfoList = new ArrayList<ShopListPoiInfo>();

	/**
	 * True from a refresh request until its first reply is applied, so that reply replaces the
	 * list instead of being appended to it.
	 */
	private boolean isRefresh = false;

	private static final int requestHuoYanCode = 10;

	/**
	 * Created with no Looper argument while the activity is built, so replies are handled on the
	 * main thread; each message first closes the progress dialog, whatever its code.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int operateType = msg.what;
			dismissProgressDialog();
			switch (operateType) {
			// Code 61030 carries the response object in msg.obj.
			case 61030: {
				MtopTaobaoTaojieSearchShopsResponseData returnData = (MtopTaobaoTaojieSearchShopsResponseData) msg.obj;
				refreshListView(returnData);
			}
				break;
			// Failure shows a toast and keeps the list. A failed load-more steps pageNo back so the
			// same page is asked for again.
			case 61031: {
				ViewUtil.showToast("获取数据失败");
				if (!isRefresh && pageNo > 0) {
					pageNo--;
				}
			}
				break;
			// Code 61032 is an empty reply: after a refresh it empties the list, while after a
			// load-more it shows a toast and marks the list as having no more data.
			case 61032: {
				mResultListView.setVisibility(View.VISIBLE);
				if (isRefresh) {
					shopListInfoList.clear();
					mAdapter.refresh(null);
				} else {
					ViewUtil.showToast("没有更多了");
					mResultListView.setNoMoreData(true);
				}
				mResultListView.onRefreshComplete();
			}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_search);
		initView();
		// Extras must be read before refresh, because the query is built from mallId, searchText
		// and cityCode.
		initData(getIntent());
		refresh();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The activity is reused here; if the new intent has no extras, the previous values stay
		// and are searched again.
		initData(intent);
		refresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		hideKeyboard();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// TBS
		Properties p = new Properties();
		p.put("mallId", mallId + "");
		p.put("shopId", shopId + "");
		TBSUtil.updatePageProperties2(this, p);
	}

	private void initView() {

		mBackLayout = (RelativeLayout) findViewById(R.id.l_back_main_layout);

		mHintLayout = (RelativeLayout) findViewById(R.id.l_show_search_hint_layout);

		mSearchEditText = (EditText) findViewById(R.id.e_search_header_center_edit);

		mClearLayout = (LinearLayout) findViewById(R.id.l_delete_input_text_layout);

		mResultListView = (PullToRefreshListView) findViewById(R.id.l_shopping_list);
		// Only the end of the list loads more; onRefresh below is empty, so new first pages come
		// only from refresh().
		mResultListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mAdapter = new SearchResultAdapter(this);
		mResultListView.requestFocus();
		// The click listener is set on each row view, not on the ListView, so this empty header
		// does not shift the positions the adapter uses.
		View headerView = new View(this);
		mResultListView.getRefreshableView().addHeaderView(headerView);
		mResultListView.getRefreshableView().setAdapter(mAdapter);
		mResultListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
				getMore();
			}

		});
		mResultListView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.search_list_empty_view, null));
		// Hidden until the first reply, so the empty view does not flash before any data arrives.
		mResultListView.setVisibility(View.INVISIBLE);

		mBackLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mSearchEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mHintLayout.setVisibility(View.GONE);
			}
		});
		mSearchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Every edit, including deletion down to empty, starts a new page-0 search with no
			// delay; stale replies are filtered later by searchKey.
			@Override
			public void afterTextChanged(Editable s) {
				String input = s.toString();
				if (!TextUtils.isEmpty(input)) {
					mClearLayout.setVisibility(View.VISIBLE);
					mHintLayout.setVisibility(View.GONE);
					// Reattached on each non-empty edit; the listener it installs holds no state,
					// so replacing it changes nothing.
					mClearLayout.setOnClickListener(new DeleteInputTextListener());
				} else {
					mClearLayout.setVisibility(View.GONE);
					mHintLayout.setVisibility(View.VISIBLE);
				}
				// Set before refresh() so that the query and the reply filter both see the new
				// text.
				searchText = input;
				refresh();
			}
		});

		PayOnsiteLayout = (RelativeLayout) findViewById(R.id.payonsite_layout);
		PayOnsiteLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Properties tbsData = new Properties();
				tbsData.put("mallId", "" + mallId);
				tbsData.put("shopId", "" + shopId);
				sendUserTrack("PayBarCode", tbsData);

				// The extras are sent under "mall_id"/"shop_id", while initData reads
				// "mall_id_key"/"shop_id_key".
				Bundle newb = new Bundle();
				newb.putInt("from_where", payfrom);
				newb.putBoolean("display_fastpay", displayFastPay);
				newb.putLong("mall_id", mallId);
				newb.putLong("shop_id", shopId);
				PaySearchActivity.this.startActivity(PayOnsiteNewActivity.class, newb, false);
				finishpro();
			}
		});

		PayScanLayout = (RelativeLayout) findViewById(R.id.payscan_layout);
		PayScanLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Properties tbsData = new Properties();
				tbsData.put("mallId", "" + mallId);
				tbsData.put("shopId", "" + shopId);
				sendUserTrack("PayScan", tbsData);

				Intent intent = new Intent();
				intent.setClass(PaySearchActivity.this, HuoYanActivity.class);
				intent.putExtra("scan_mode", 2);
				intent.putExtra("scan_pay_flag", true);
				intent.putExtra("display_fastpay", displayFastPay);
				intent.putExtra("mall_id", mallId);
				intent.putExtra("shop_id", shopId);
				intent.putExtra("from_where", payfrom);
				// Request code 10 (requestHuoYanCode) is passed along with scan mode 2 and the pay
				// flag.
				PaySearchActivity.this.startActivityForResult(intent, requestHuoYanCode);
				finishpro();

			}
		});

	}

	/**
	 * With no extras, nothing is changed. Otherwise the defaults are: ids 0, from_where 3,
	 * displayFastPay true and cityCode "0571" when it is empty.
	 */
	private void initData(Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras != null) {
			mallId = extras.getLong("mall_id_key", 0);
			shopId = extras.getLong("shop_id_key", 0);
			payfrom = extras.getInt("from_where", 3);
			displayFastPay = extras.getBoolean("display_fastpay", true);// 默认true
			searchText = extras.getString("search_text");
			cityCode = extras.getString("city_code");
			if (TextUtils.isEmpty(cityCode)) {
				cityCode = "0571";// 默认杭州
			}
		}
	}

	/**
	 * Dismissed by the handler on any reply code; the older business object is destroyed before a
	 * new one is bound to the handler.
	 */
	private void refresh() {
		showProgressDialog(getString(R.string.is_loding));
		pageNo = 0;
		NewShopListParam newParam = getShopListParam();
		if (mQueryShopListBusiness != null) {
			mQueryShopListBusiness.destroy();
			mQueryShopListBusiness = null;
		}
		mQueryShopListBusiness = new QueryShopListBusiness(handler, this, searchText);
		mQueryShopListBusiness.queryShopList(newParam);
		isRefresh = true;
	}

	/**
	 * Shows no progress dialog and leaves isRefresh unchanged; only refreshListView clears it,
	 * once a refresh reply has been applied.
	 */
	private void getMore() {
		pageNo++;
		NewShopListParam newParam = getShopListParam();
		if (mQueryShopListBusiness != null) {
			mQueryShopListBusiness.destroy();
			mQueryShopListBusiness = null;
		}
		mQueryShopListBusiness = new QueryShopListBusiness(handler, this, searchText);
		mQueryShopListBusiness.queryShopList(newParam);
	}

	/**
	 * Maps screen state onto query fields as the code names them: mallId to cityCode (only when
	 * non-zero), pageNo to brandId, pageSize to floorId, searchText to sortOrder, longitude to
	 * tagId, latitude to filterType, and a fixed areaId of "1410". For example, on the third page
	 * this gives brandId "2" and floorId "20". The query is serialized to JSON as paramStr, and
	 * cityCode travels separately as cityCodeOrId.
	 */
	private NewShopListParam getShopListParam() {

		NewShopListParam newShopListParam = new NewShopListParam();

		ShopListParam.ShopListQueryParam queryParam = new ShopListParam.ShopListQueryParam();
		if (mallId != 0) {
			queryParam.setCityCode(mallId + "");
		}
		queryParam.setBrandId(pageNo + "");
		queryParam.setFloorId(pageSize + "");
		if (!TextUtils.isEmpty(searchText)) {
			queryParam.setSortOrder(searchText);
		}
		queryParam.setAreaId("1410");

		// userId is set only for a logged-in user with a positive id and is left at its default
		// otherwise.
		if (PersonalModel.getInstance().getCurrentUserId() > 0L) {
			newShopListParam.userId = PersonalModel.getInstance().getCurrentUserId();
		}
		// 添加双点参数
		String latitude = LocationUtils.getLatitude();
		// Longitude falls back to "0", so whether coordinates are sent depends in practice on the
		// latitude being non-empty.
		String longitude = LocationUtils.getLongitudeOrDefault("0");
		if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
			queryParam.setTagId(longitude);
			queryParam.setFilterType(latitude);
		}
		newShopListParam.paramStr = JSON.toJSONString(queryParam);

		newShopListParam.cityCodeOrId = cityCode;
		return newShopListParam;
	}

	private void refreshListView(MtopTaobaoTaojieSearchShopsResponseData data) {
		// A reply with a null searchKey is always accepted. With typed "ab" then "abc", a late
		// reply keyed "ab" fails equals("abc") and is ignored; while searchText is null, any
		// non-null key is ignored.
		if (data.searchKey == null || data.searchKey.equals(searchText)) {
			mResultListView.setVisibility(View.VISIBLE);
			if (isRefresh) {
				// The list is cleared only here, when the reply arrives rather than when the
				// request is sent, so the old results stay visible while a new search loads.
				shopListInfoList.clear();
				isRefresh = false;
			}
			for (ShopListPoiInfo pp : data.data) {
				shopListInfoList.add(pp);
			}
			mAdapter.refresh(shopListInfoList);
			mResultListView.onRefreshComplete();
		}
	}

	/**
	 * Counts and rows come from the outer shopListInfoList; the searchList field is used only by
	 * refresh() to decide whether to invalidate.
	 */
	class SearchResultAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private ArrayList<ShopListPoiInfo> searchList;

		public SearchResultAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return shopListInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return shopListInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled through the ViewHolder stored in the view's tag; each field is set
			// visible or gone on every bind so recycled rows show none of the previous shop's
			// text.
			ShopListPoiInfo baseModel = shopListInfoList.get(position);
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_pay_search, null);
				viewHolder = new ViewHolder();
				viewHolder.iconView = (CircleImageView) convertView.findViewById(R.id.iv_icon);
				viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
				viewHolder.shopCodeView = (TextView) convertView.findViewById(R.id.tv_id);
				viewHolder.addressView = (TextView) convertView.findViewById(R.id.tv_address);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (!TextUtils.isEmpty(baseModel.name)) {
				viewHolder.nameView.setVisibility(View.VISIBLE);
				viewHolder.nameView.setText(baseModel.name);
			} else {
				viewHolder.nameView.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(baseModel.attributes.pbShopCode)) {
				viewHolder.shopCodeView.setVisibility(View.VISIBLE);
				viewHolder.shopCodeView.setText(getString(R.string.store_outer_id_text, baseModel.attributes.pbShopCode));
			} else {
				viewHolder.shopCodeView.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(baseModel.address)) {
				viewHolder.addressView.setVisibility(View.VISIBLE);
				viewHolder.addressView.setText(getString(R.string.store_address_text, baseModel.address));
			} else {
				viewHolder.addressView.setVisibility(View.GONE);
			}

			// The listener reads the list at click time through the captured index, so it sees the
			// list as it is then.
			final int index = position;
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ShopListPoiInfo baseShopModel = shopListInfoList.get(index);

					// Fast-buy shops open the quick-pay page with storeId, storeName and the
					// render flags appended through NavUtil. Other shops open the bill page with
					// only storeId added, for example "…?storeId=123", and send a PayEnter click
					// event with the shop's belong and id values.
					if (baseShopModel.attributes.openNewVerFastBuy) {
						String url = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.QUICK_PAY_URL, null);
						Intent intent = new Intent(PaySearchActivity.this, H5CommonActivity.class);
						Map<String, String> urlParams = new HashMap<String, String>();
						urlParams.put("storeId", Long.valueOf(baseShopModel.id).toString());
						urlParams.put("storeName", baseShopModel.name);
						urlParams.put("__renderHtml", "1");
						urlParams.put("__renderTitle", baseShopModel.name);

						url = NavUtil.appendQuery(url, urlParams);

						intent.putExtra("load_url_key", url);
						startActivity(intent);
					} else {
						String url = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.PAY_BILL_URL, null);
						url = url + "?" + "storeId=" + baseShopModel.id;

						Intent intent = new Intent(PaySearchActivity.this, H5CommonActivity.class);
						intent.putExtra("load_url_key", url);
						Properties tbsData = new Properties();
						tbsData.put("mallId", "" + baseShopModel.belong);
						tbsData.put("shopId", "" + baseShopModel.id);
						TBSUtil.ctrlClickedWithLocation(PaySearchActivity.this, "PayEnter", tbsData);

						startActivity(intent);
					}
				}
			});
			if (!TextUtils.isEmpty(baseModel.logoUrl)) {
				viewHolder.iconView.setImageUrl(baseModel.logoUrl);
			} else {
				viewHolder.iconView.setImageDrawable(getResources().getDrawable(R.drawable.ic_app));
			}
			return convertView;
		}

		/**
		 * null invalidates the data set. A list different from the one held invalidates and then
		 * notifies a change. The same list only notifies a change, which is the usual case here,
		 * since the activity always passes shopListInfoList.
		 */
		public void refresh(ArrayList<ShopListPoiInfo> searchList) {
			if (null != searchList) {
				if (null != this.searchList && searchList != this.searchList) {
					notifyDataSetInvalidated();
				}
				this.searchList = searchList;
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}

		class ViewHolder {

			CircleImageView iconView;
			TextView nameView;
			TextView shopCodeView;
			TextView addressView;

		}

	}

	/**
	 * setText("") fires afterTextChanged, which sets searchText to "" and runs refresh(). This
	 * method then sets searchText to null and runs refresh() again, and both runs send the same
	 * query because the text is empty either way.
	 */
	class DeleteInputTextListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			shopListInfoList.clear();
			mSearchEditText.setText("");
			searchText = null;
			mHintLayout.setVisibility(View.VISIBLE);
			hideKeyboard();
			refresh();
		}
	}

	private void hideKeyboard() {
		// Does nothing when no view has focus; otherwise it clears the focus and asks the input
		// method to hide the soft keyboard for that view's window.
		View focus = getCurrentFocus();
		if (focus != null) {
			focus.clearFocus();
			InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			mInputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	// tbs
	private void sendUserTrack(String event, Properties properties) {
		TBSUtil.ctrlClickedWithLocation(this, event, properties);
	}

}
