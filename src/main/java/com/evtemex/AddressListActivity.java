/*
 * Lists the user's delivery addresses in one of two modes chosen by the from extra: "0", the
 * default, opens the editor for a tapped address, while "1" returns the tapped address to the
 * caller with result code 2222 and finishes. The list is fetched again on every onResume, so edits
 * made in AddressEditActivity appear on return. inflateContentViews rebuilds the adapter from each
 * response and toggles the empty view, and doErrorhandle empties the list and shows the error text
 * there. The incoming intent is reused, with extras added, to launch the editor.
 */
package com.evtemex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.evtemex.adapter.AddressAdapter;
import com.evtemex.bean.AddressListBean;
import com.evtemex.common.HomeTab;
import com.evtemex.http.DataRequestTask;
import com.evtemex.http.ErrorInfo;
import com.evtemex.parse.AddressListParser;
import com.evtemex.tools.Constant;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 地址管理
 * 
 */

public class AddressListActivity extends BaseActivity {

	private ListView addresslistList;
	// 数据适配器
	private AddressAdapter adapter;
	/**
	 * The launching intent itself; setClass retargets it to AddressEditActivity, so its original
	 * extras, such as from, travel along.
	 */
	private Intent intent;

	private String from = "";
	/**
	 * Stays "1" in mode "0"; in mode "1" it is replaced by the addressid extra, or by an empty
	 * string when none is given, and it is passed to every AddressAdapter built here.
	 */
	private String addressid = "1";
	private AddressListBean addressListBean;
	/**
	 * Stays -1 until the first onStop sets it to 0, so the automatic jump to the add screen
	 * happens only on the first load, not after returning from another screen.
	 */
	private int isBackFlag = -1;

	private RelativeLayout mRLEmpty = null;
	private ImageView mIVEmptyTip = null;
	private TextView mTVEmptyTip = null;

	@Override
	protected void initialize() {
		mHideTitleBar = true;
		mHasTitle = true;
		mShowBody = true;
		mHasNavigateBar = true;

		intent = getIntent();

		from = intent.getStringExtra("from");
		if (from == null) {
			from = "0";
			// Written back so the intent, later reused to open the editor, carries the resolved
			// mode.
			intent.putExtra("from", from);
		}

		homeTab = HomeTab.MYYINTAI;

		if (from != null && from.length() > 0 && from.equals("1")) {
			addressid = intent.getStringExtra("addressid");
			if (addressid == null)
				addressid = "";
		}

	}

	@Override
	protected void process(Bundle b) {
		super.process(b);
		setTitleInfo(R.string.title_address_manage, getString(R.string.address_add), -1);

		// 友盟统计
		HashMap<String, String> purchase = new HashMap<String, String>();
		purchase.put("myaccount", getString(R.string.address_manager));
		MobclickAgent.onEvent(this, "10116", purchase);
	}

	@Override
	protected View createLinearBody() {
		RelativeLayout addressListActivity = (RelativeLayout) getLayoutInflater()
				.inflate(R.layout.addresslistactivity, null);
		addresslistList = (ListView) addressListActivity
				.findViewById(R.id.addresslist_list);

		mRLEmpty = (RelativeLayout) addressListActivity
				.findViewById(R.id.empty_ll);
		mIVEmptyTip = (ImageView) addressListActivity
				.findViewById(R.id.empty_tip_iv);
		mTVEmptyTip = (TextView) addressListActivity
				.findViewById(R.id.empty_tip_tv);
		mIVEmptyTip.setImageResource(R.mipmap.content_empty);
		mTVEmptyTip.setText(R.string.address_list_content_empry_tip);

		// Only "0" and "1" get an item listener; any other from value leaves row taps doing
		// nothing.
		if ("0".equals(from)) {
			addresslistList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					MobclickAgent.onEvent(AddressListActivity.this, "20062");
					// extras is a base-class bundle that keeps earlier keys; typeid "1" marks
					// editing, versus "3" for adding, and the result comes back under request code
					// 1.
					extras.putSerializable("address", addressListBean.addressList
							.get(position));
					extras.putString("typeid", "1");//编辑页面
					intent.putExtras(extras);
					intent.setClass(AddressListActivity.this,
							AddressEditActivity.class);
					startActivityForResult(intent, 1);

				}
			});
		} else if ("1".equals(from)) {
			// 设定进入的显示选中
			addresslistList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// Marks the tapped id as selected in the adapter and sets the tick image on
					// that row before the activity finishes.
					adapter.updata(addressListBean.addressList.get(position)
							.getAddressid());
					((ImageView) view.findViewById(R.id.addresssel_ok))
							.setImageResource(R.mipmap.ok_select);

					Intent it = new Intent();
					it.putExtra("addressbean", addressListBean.addressList
							.get(position));

					// The caller receives result code 2222 with the chosen bean under addressbean.
					AddressListActivity.this.setResult(2222, it);
					finish();
				}
			});

		}
		return addressListActivity;

	}

	@Override
	protected void onResume() {
		super. onResume();

		// Runs on first show and on every return, so the list is always fetched again rather than
		// patched locally.
		requestNetDataAddress();
	}
		/**
		 * 请求网络数据地址
		 */
	private void requestNetDataAddress() {
		Map<String, String> parameter = Tools.getDefaultMap(this);
		parameter.put("method", "customer.getaddresslist");
		// userId is read from preferences and falls back to an empty string when none is stored.
		parameter.put("userId", pref.getString(
				Constant.USER_USERID, ""));

		mRequestTask = new DataRequestTask(this);
		mRequestTask.execute(4, 2,
				AddressListParser.class, parameter);
	}

	@Override
	public void inflateContentViews(Object obj) {
		if (obj instanceof AddressListBean) {
			addressListBean = (AddressListBean) obj;

			// In selection mode with no saved addresses, the first response sends the user
			// straight to the add screen; the adapter below is still built from the empty list.
			if (from.equals("1") && isBackFlag == -1) { // 从收货地址页面跳到地址列表页面

				if (addressListBean.addressList == null
						|| addressListBean.addressList.size() <= 0) { //没有收货地址

					extras.putString("typeid", "3");// 添加收货地址
					intent.putExtras(extras);
					intent.setClass(AddressListActivity.this,
							AddressEditActivity.class);
					startActivityForResult(intent, 1);
				}
			}

			adapter = new AddressAdapter(AddressListActivity.this,
					addressListBean.addressList, addressid, from);
			addresslistList.setAdapter(adapter);

			// Any non-empty list shows the list and hides the empty view; a null or empty list
			// shows the empty tip instead.
			if (addressListBean != null && addressListBean.addressList != null
					&& addressListBean.addressList.size() > 0) {
				showOrHideEmptyView(false, null);
			}else {
				showOrHideEmptyView(true, getString(R.string.address_list_content_empry_tip));
			}

		}
	}

	@Override
	protected void onClickClient(View v) {

	}

	@Override
	public String getPageType() {

		if (from.equals("1")) {
			// Only selection mode reports a page type; mode "0" returns null.
			return "104817";
		}

		return null;
	}

	@Override
	public void onStop() {
		super. onStop();
		isBackFlag = 0;
	}

	// 点击标题栏右键按钮
	@Override
	public void onClickTitleBarRightBtn(TextView rightBtnTv) {
		gotoAddAddress();
	}

	private void gotoAddAddress() {
		// Same launch path as the editing tap but with typeid "3", the add tag; the result also
		// comes back under request code 1.
		extras.putString("typeid", "3");// 添加收货地址tag
		intent.putExtras(extras);
		intent.setClass(AddressListActivity.this, AddressEditActivity.class);
		startActivityForResult(intent, 1);
	}

	@Override
	public void doErrorhandle(ErrorInfo errorInfo) {
		// When a list was loaded before, both branches replace it with an empty one and hide the
		// list layout; with no prior load nothing is cleared.
		if (adapter != null) {
			if(addressListBean != null) {

				addressListBean.addressList = new ArrayList<>();
				adapter.setAddressitems(addressListBean.addressList);
				adapter.notifyDataSetChanged();
				findViewById(R.id.listLayout).setVisibility(View.GONE);
			}
		}
		else {
			if(addressListBean != null) {
				addressListBean.addressList = new ArrayList<>();
				adapter = new AddressAdapter(AddressListActivity.this,
						addressListBean.addressList, addressid, from);
				addresslistList.setAdapter(adapter);

				findViewById(R.id.listLayout).setVisibility(View.GONE);
			}
		}

		// Only a failure of the address-list request swaps the failure layout for the body and
		// puts the error message in the empty view.
		if(!StringUtil.isBlank(errorInfo.method)
				&& errorInfo.method.equals("customer.getaddresslist")) {
			findViewById(R.id.body_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.load_faillayout).setVisibility(View.GONE);
			showOrHideEmptyView(true, errorInfo.getErrorMsg());
		}
	}

	/**
	 * 显示或者隐藏空内容视图
	 * @param isShow
	 * @param content
	 */
	private void showOrHideEmptyView(final boolean isShow, String content) {
		if (isShow) {
			// nullToEmpty turns a null message into an empty string, so a null message shows a
			// blank tip.
			mTVEmptyTip.setText(StringUtil.nullToEmpty(content));
			findViewById(R.id.listLayout).setVisibility(View.GONE);
			mRLEmpty.setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.listLayout).setVisibility(View.VISIBLE);
			mRLEmpty.setVisibility(View.GONE);
		}
	}

}
