/*
 * Shows the list of brands or shops that a coupon applies to, as a grid. BaseActivity supplies the
 * frame: `createScrollBody` builds the grid, and `process` reads the coupon id and show type from
 * the intent. `process` then sets the title, fetches the scope list, and closes the screen if
 * either intent value is blank. The scope list is fetched with `DataServer` through
 * `basicHandler`. A `GetScopeListResponse` reaching `inflateContentViews` fills the grid through
 * `PromotionGridAdapter`. In shop mode, tapping a cell opens `ProductListActivity` filtered by
 * that shop's id.
 */
package com.evtemex.module.promotion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.BaseActivity;
import com.evtemex.ProductListActivity;
import com.evtemex.R;
import com.evtemex.module.common.utils.DataConvertUtils;
import com.evtemex.module.promotion.requestdata.GetScopeListRequest;
import com.evtemex.module.promotion.requestdata.GetScopeListResponse;
import com.evtemex.module.promotion.utils.TestDataBuilderMyCoupon;
import com.evtemex.tools.Constant;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.YTLog;
import com.evtemex.tools.net.DataServer;
import com.evtemex.view.MyGridView;

import java.util.ArrayList;

/**
 * @ClassName: MyCouponGridActivity
 * @Description: 我的优惠券--适用范围
 *
 */
public class MyCouponGridActivity extends BaseActivity {
	/**
	 * When true, `requestGetScopeList` fills the grid from `TestDataBuilderMyCoupon` and makes no
	 * network request.
	 */
	boolean isDebug = false;
	
	/**
	 * 搜索适用范围时的 获取到的id集合
	 */
	public final static String KEY_PROMOTION_ID = "coupon_id_list";

	/**
	 * Assigned in `createScrollBody`; `process` and `getItem` dereference it, so it must be set
	 * before they run.
	 */
	private MyGridView gv_show;
	/**
	 * Holds a single id string from the intent; `getIdListStr` wraps it into the request's id
	 * list.
	 */
	public String promotionId;
	public ArrayList<String> couponIdList = new ArrayList<String>();
	
	/**
	 * Intent key whose value must be `TYPE_BRAND` or `TYPE_SHOP`; any other non-blank value is
	 * treated as brand for the title and click handling but is still sent as the request type.
	 */
	public final static String KEY_SHOW_TYPE = "show_type";
	public final static String TYPE_BRAND = "1"; //品牌范围
	public final static String TYPE_SHOP = "2"; //店铺范围
	/**
	 * Overwritten in `process` by the intent value, so the brand default only survives if reading
	 * the extra throws.
	 */
	public String type = TYPE_BRAND; //1：品牌；2：店铺

	@Override
	protected void initialize() {
		mHideInfoBar = false;
		mHideTitleBar = true;
		mHasTitle = true; 
		mHasNavigateBar = false;
		mShowBody = true;
		mIsTop = false;
		mIsConnectNet = false;
	}

	@Override
	protected void process(Bundle bundle) {
		// A failure in either read is logged; the field keeps its previous value, and the blank
		// check below then decides whether to continue.
		try {
			promotionId =  DataConvertUtils.getIntentStr(getIntent(), KEY_PROMOTION_ID);
			type = DataConvertUtils.getIntentStr(getIntent(), KEY_SHOW_TYPE);
		} catch (Exception e) {
			YTLog.e(e);
		}
		
		
		// Only shop scopes get a click listener; brand cells are display-only.
		if(TYPE_SHOP.equals(type)){
			//店铺范围
			setTitleInfo(R.string.promotion_shop_range);
			gv_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				// `getItem` can return null here, which `clickShop` ignores.
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					//跳转到店铺
					clickShop(getItem(position));
					
				}
			});
		}else{
			//品牌适用范围
			setTitleInfo(R.string.title_branddetail);
		}
		
		// `pref` and `userid` are inherited fields; a missing stored user id becomes an empty
		// string and is still sent with the request.
		pref = getSharedPreferences("publicfile", MODE_PRIVATE);
		userid = pref.getString(Constant.USER_USERID, "");
		
		
		// Both the id and the type must be non-blank; otherwise an error toast is shown and the
		// activity finishes without a request.
		if(!StringUtil.isBlank(promotionId) && !StringUtil.isBlank(type)){
			requestGetScopeList();
		}else{
			showToast("传递数据有误");
			finish();
		}
	}
	
	/**
	 * Reads from the grid's current adapter rather than a local list, so it returns null before a
	 * response has installed one. A cast or index error is logged and also yields null.
	 */
	private GetScopeListResponse.ResponseData getItem(int position){
		GetScopeListResponse.ResponseData folder = null;
		try{
			ListAdapter adapter = gv_show.getAdapter();
			if(adapter != null && adapter.getCount() > 0){
				folder = (GetScopeListResponse.ResponseData)adapter.getItem(position);
			}
		}catch(Exception e){
			YTLog.e(e);
		}
		return folder;
	}

	@Override
	protected View createScrollBody() {
		RelativeLayout promotion_body = (RelativeLayout)getLayoutInflater().inflate(R.layout.promotion_grid, null);
		// This assignment must happen before `process`, which uses `gv_show` to attach the shop
		// click listener.
		gv_show = (MyGridView) promotion_body.findViewById(R.id.promotion_gridView);
		
		return promotion_body;
	}

	@Override
	protected void onClickClient(View v) {
		
	}
	
	/**
	 * @Title: requestGetScopeList 
	 * @Description: 获取品牌、店铺 适用范围列表
	 */
	private void requestGetScopeList() {
		if(isDebug){
			//模拟数据 
			inflateContentViews(TestDataBuilderMyCoupon.getGetScopeListResponse());
		}else{
			GetScopeListRequest request = new GetScopeListRequest();
			request.userid = this.userid;
			// For example, `promotionId` "123" is passed through `getIdListStr`, which formats it
			// with `DataConvertUtils.initString` as a one-element array.
			request.idlist = getIdListStr(promotionId);
			request.type = this.type;
			request.setShowLoading(true);
			// The parsed `GetScopeListResponse` is delivered via `basicHandler`;
			// `inflateContentViews` below handles that type.
			DataServer.asyncGetData(request, GetScopeListResponse.class,basicHandler);
		}
	}
	
	@Override
	public void inflateContentViews(Object obj) {
		// Objects of any other type go to the base class handling.
		if(obj instanceof GetScopeListResponse){
			GetScopeListResponse response = (GetScopeListResponse)obj;
			// A null or empty list leaves the grid without an adapter, so nothing is shown and
			// `getItem` returns null.
			if(!DataConvertUtils.isNullArrayList(response.responseData)){
				gv_show.setAdapter(new PromotionGridAdapter(this, response.responseData));
			}
		}else{
			super.inflateContentViews(obj);
		}
	}
	
	/**
	 * @Title: getIdListStr 
	 * @Description: 获取Id的集合字符串
	 * @param id
	 * @return String
	 */
	private String getIdListStr(String id) {
		// Returns "" for a blank id, or when formatting throws (the error is logged).
		String result = "";
		if(StringUtil.isBlank(id)){
			return result = "";
		}
		try {
			String[] idList = new String[1];
			idList[0] = id;
			result = DataConvertUtils.initString(idList);
			
		} catch (Exception e) {
			YTLog.e(e);
		}
		return result;
	}
	
	/**
	 * @Title: clickShop 
	 * @Description: 店铺点击跳转到店铺
	 * @param bean
	 */
	private void clickShop(GetScopeListResponse.ResponseData bean) {
		// Entries without an id cannot build a search condition, so the tap is ignored.
		if(bean == null || StringUtil.isBlank(bean.id)){
			return;
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// For example, an id of "57" yields the condition "supid=57".
		bundle.putString("searchCondition", "supid=" + bean.id);
		// The product list title is only passed when the shop has a name.
		if (!StringUtil.isBlank(bean.name)) {
			bundle.putString("titleContent", bean.name);
		}
		intent.setClass(this, ProductListActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	

	/**
	 * Backs the grid with the response list; it is only constructed with a non-empty list, which
	 * `getCount` and `getView` rely on.
	 */
	public class PromotionGridAdapter extends BaseAdapter {
		private ArrayList<GetScopeListResponse.ResponseData> modulesOneBeanlist = new ArrayList<GetScopeListResponse.ResponseData>();
		private BaseActivity mActivity;

		public PromotionGridAdapter(BaseActivity mActivity,
				ArrayList<GetScopeListResponse.ResponseData> modulesOneBeanlist) {
			this.mActivity = mActivity;
			// Keeps the caller's list itself, replacing the empty list created at declaration.
			this.modulesOneBeanlist = modulesOneBeanlist;
		}

		@Override
		public int getCount() {
			return modulesOneBeanlist.size();
		}

		@Override
		public Object getItem(int position) {
			GetScopeListResponse.ResponseData bean = null;
			// Returns null only for a null or empty list; an out-of-range position on a non-empty
			// list throws.
			if (!DataConvertUtils.isNullArrayList(modulesOneBeanlist)) {
				bean = modulesOneBeanlist.get(position);
			}
			return bean;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mActivity.getLayoutInflater().inflate(R.layout.mycoupon_grid_item, null);
			}
			TextView promotion_grid_items = (TextView) convertView.findViewById(R.id.promotion_grid_items);

			// Not null in practice, since the list is non-empty and the grid asks only for
			// positions below `getCount`.
			final GetScopeListResponse.ResponseData bean = (GetScopeListResponse.ResponseData) getItem(position);
			// A blank name sets empty text so a recycled cell does not keep the previous entry's
			// name.
			if (!StringUtil.isBlank(bean.name)) {
				promotion_grid_items.setText(bean.name);
			} else {
				promotion_grid_items.setText("");
			}

			return convertView;
		}
	}
}
