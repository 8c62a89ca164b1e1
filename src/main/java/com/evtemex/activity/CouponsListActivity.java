/*
 * Shows the user's current coupons, filtered by an optional coupon type from the launching intent,
 * and, when no type is given, appends outer in-time rights after them. onCreate passes the intent
 * through NavUrls.applyCouponTypeExtra before reading extras, picks the title by type, links the
 * top-right "历史" text to CouponHistoryActivity and calls doQuery. doQuery loads coupon groups into
 * listItems through onListDataQueryCallback, then either chains
 * getOuterIntimeRights.queryRights(1), whose listener appends the second row kind, or finishes the
 * load itself. listItems holds two row kinds told apart by ListItem.type, and ListAdapter picks
 * bindings and click actions by that type. There is no paging: a pull-up only ends the refresh.
 */
package com.evtemex.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.datamanager.bean.ResponseParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datamanager.remoteobject.core.RemoteContext;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.evtemex.business.datatype.GetCouponCurrentService;
import com.evtemex.mtop.GetOuterIntimeRights;
import com.evtemex.nav.NavUrls;
import com.evtemex.nav.NavUtil;
import com.evtemex.ui.view.TopBar;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshBase;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshListView;
import com.evtemex.ui.view.widget.CircleImageView;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 优惠券列表
 */
public class CouponsListActivity extends ScrollActivity {

	private static final String TAG = CouponsListActivity.class.getSimpleName();
	/**
	 * Extra key "type" read in onCreate; it differs from CouponHistoryActivity.COUPONTYPE, so the
	 * history button copies the value under that activity's own key.
	 */
	public static String COUPONTYPE = "type";
	private String couponType;
	private Bundle bundle;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	/**
	 * Set by a pull-down; the coupon answer clears listItems when it sees it, and
	 * onListDataQueryCallback resets it.
	 */
	private boolean pull2Refresh = false;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_coupon_list);
		// Runs before the extras are read, so any change it makes to the intent is visible to the
		// reads below.
		NavUrls.applyCouponTypeExtra(getIntent());
		bundle = this.getIntent().getExtras();

		// Without extras couponType stays null, which selects the general coupon title and makes
		// doQuery also load outer rights.
		if (bundle != null) {
			this.couponType = this.getIntent().getStringExtra(COUPONTYPE);
		}

		this.topBar = (TopBar) this.findViewById(R.id.topbar);

		topBar.setTopBarItemVisible(true, false, true, false, false);

		final TextView tvRight = topBar.getTvRight();
		tvRight.setText("历史");
		tvRight.setTextSize(18);
		tvRight.setTextColor(this.getResources().getColor(R.color.colorBlack));
		tvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Properties properties = new Properties();
				TBSUtil.ctrlClickedWithLocation(CouponsListActivity.this, "TabUsed", properties);

				Intent intent = new Intent(CouponsListActivity.this, CouponHistoryActivity.class);
				Bundle bundle = new Bundle();
				// couponType may be null here; it is copied under the history screen's key.
				bundle.putString(CouponHistoryActivity.COUPONTYPE, couponType);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		this.topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TBSUtil.ctrlClickedWithLocation(CouponsListActivity.this, "GoBack", new Properties());
				CouponsListActivity.this.finish();
			}
		});

		// The comparison ignores case, so "Parking" or "PARKING" also selects the parking title.
		if (couponType != null && couponType.equalsIgnoreCase("parking")) {
			topBar.setTitle(getString(R.string.mall_parking_txt));
		} else {
			topBar.setTitle(getString(R.string.mall_coupon_txt));
		}

		this.pullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.coupon_list);

		this.listView = this.pullToRefreshListView.getRefreshableView();
		this.listAdapter = new ListAdapter();
		View mHeaderView = new View(this);
		listView.addHeaderView(mHeaderView);
		this.listView.setAdapter(this.listAdapter);
		listView.removeHeaderView(mHeaderView);

		this.pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			/**
			 * 下拉刷新时触发，重新请求
			 */
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The list is cleared later, when the coupon answer arrives.
				pull2Refresh = true;
				CouponsListActivity.this.doQuery();
			}

			/**
			 * 上拉加载时触发，没有分页，直接结束刷新
			 */
			@Override
			public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
				pullToRefreshListView.refreshComplete();
			}

		});

		int p = UIUtils.dip2px(this, 14);
		this.listView.setPadding(p, p, p, p);

		// First load of the current coupons; unlike the history screen, no page number is sent.
		this.doQuery();

	}

	/**
	 * Listener for the outer-rights query that doQuery chains when couponType is empty; it closes
	 * the progress dialog and the refresh indicator itself, because doQuery leaves them open in
	 * that case.
	 */
	private GetOuterIntimeRights getOuterIntimeRights = new GetOuterIntimeRights(new GetOuterIntimeRights.GetOuterIntimeRightsIntr() {
		@Override
		public void onSuccess(GetOuterIntimeRights.GetOuterIntimeRightsResponse response) {
			CouponsListActivity.this.dismissProgressDialog();
			CouponsListActivity.this.pullToRefreshListView.refreshComplete();

			// Outer rights are appended after the coupon groups already in listItems; this
			// listener never clears, so on a pull-down the coupon answer must arrive first to drop
			// the old rows.
			if (response.rights != null && response.rights.size() > 0) {

				for (GetOuterIntimeRights.GetOuterIntimeRightsData data : response.rights) {
					ListItem item = new ListItem();
					item.type = LIST_ITEM_TYPE_1;
					item.outerRights = data;

					// Joins mall names with commas: ["A", "B", "C"] gives "A,B,C" and a single
					// name gives just that name; no names leaves mallText null, so the adapter
					// hides the mall line.
					if (data.mallNames != null && data.mallNames.size() > 0) {
						boolean isFirst = true;
						for (String name : data.mallNames) {
							if (isFirst) {
								item.mallText = name;
								isFirst = false;
							} else {
								item.mallText += ",";
								item.mallText += name;
							}
						}
					} else {
						item.mallText = null;
					}

					listItems.add(item);
				}

			}

			listAdapter.notifyDataSetChanged();
			// The empty-state layout is installed only when coupon groups and outer rights
			// together produced no rows.
			if (listItems.size() == 0) {
				pullToRefreshListView.setEmptyView(LayoutInflater.from(CouponsListActivity.this).inflate(R.layout.no_card_voucher, null));
			}
		}

		@Override
		public void onFailed(ResponseParameter responseParameter, long l) {
			// On failure, the rows already added from the coupon query stay visible.
			CouponsListActivity.this.dismissProgressDialog();
			CouponsListActivity.this.pullToRefreshListView.refreshComplete();
		}
	});

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 查询优惠券，未指定类型时再查询外部权益
	 */
	private void doQuery() {
		// The dialog stays up until a coupon callback closes it or, when couponType is empty, the
		// outer-rights listener does.
		this.showProgressDialog("");


		GetCouponCurrentService useService = new GetCouponCurrentService();

		useService.queryCurrentCoupons(couponType, new CallBack(this) {
			String emptyMessage = "";

			@Override
			public void onResult(ResponseParameter responseParameter) {

				GetCouponCurrentService.GetCouponCurrentResponseData data = (GetCouponCurrentService
						.GetCouponCurrentResponseData) responseParameter.getMtopBaseReturn().getData();

				// A non-null data is assumed to carry a non-null model. No groups add nothing, but a
				// pull-to-refresh still drops the old rows, and both fall through to the steps below.
				if (data != null && data.model.couponGroup != null && data.model.couponGroup.size() > 0) {
					// 处理优惠券
					CouponsListActivity.this.onListDataQueryCallback(data, false);
				} else if (pull2Refresh) {
					listItems.clear();
					listAdapter.notifyDataSetChanged();
				}

				// An empty or null couponType means no filter, so outer rights are fetched next
				// and their listener finishes the load; with a type set, this branch finishes it
				// here.
				if (TextUtils.isEmpty(couponType)) {
					getOuterIntimeRights.queryRights(1);
				} else {
					CouponsListActivity.this.dismissProgressDialog();
					CouponsListActivity.this.pullToRefreshListView.refreshComplete();
					if (listItems.size() == 0) {
						pullToRefreshListView.setEmptyView(LayoutInflater.from(CouponsListActivity.this).inflate(R.layout.no_card_voucher, null));
					}
				}

			}

			@Override
			public void onTimeout(ResponseParameter responseParameter) {
				// A timeout ends the load without querying outer rights.
				CouponsListActivity.this.dismissProgressDialog();
				CouponsListActivity.this.pullToRefreshListView.refreshComplete();
			}

			@Override
			public void onSuccessData(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn) {
				CouponsListActivity.this.dismissProgressDialog();
				CouponsListActivity.this.pullToRefreshListView.refreshComplete();
			}

			@Override
			public void onMtopResponse(RemoteContext remoteContext, Map<String,Object> map, MtopResponse mtopResponse) {
				CouponsListActivity.this.dismissProgressDialog();
				CouponsListActivity.this.pullToRefreshListView.refreshComplete();
				super.onMtopResponse(remoteContext, map, mtopResponse);
			}
		});

	}


	/**
	 * Turns each coupon group into a LIST_ITEM_TYPE_0 row; doQuery calls it only with a non-empty
	 * couponGroup list and always passes cleared as false.
	 */
	private void onListDataQueryCallback(GetCouponCurrentService.GetCouponCurrentResponseData data, boolean cleared) {

		List<GetCouponCurrentService.GetCouponCurrentResponseData.CouponGroup> items = data.model.couponGroup;


		if (items != null) {
			// Clearing before adding makes a pull-down replace the rows instead of stacking
			// duplicates.
			if (pull2Refresh) {
				this.listItems.clear();
			}
			if (items.size() > 0) {
				for (int i = 0; i < items.size(); i++) {
					GetCouponCurrentService.GetCouponCurrentResponseData.CouponGroup couponGroup = items.get(i);


					ListItem listItem = new ListItem();
					listItem.type = LIST_ITEM_TYPE_0;
					listItem.couponGroup = couponGroup;

					// Same comma join as for outer rights: ["A", "B"] gives "A,B", and no names
					// leaves mallText null.
					if (couponGroup.mallNames != null && couponGroup.mallNames.size() > 0) {
						boolean isFirst = true;
						for (String name : couponGroup.mallNames) {
							if (isFirst) {
								listItem.mallText = name;
								isFirst = false;
							} else {
								listItem.mallText += ",";
								listItem.mallText += name;
							}
						}
					} else {
						listItem.mallText = null;
					}

					this.listItems.add(listItem);
				}
			}

			listAdapter.notifyDataSetChanged();

			if (pull2Refresh && cleared && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			}
			// Reset after the coupon answer, so outer-rights rows added later are appended to the
			// fresh list.
			pull2Refresh = false;
		}

	}

	/**
	 * LIST_ITEM_TYPE_0 rows carry couponGroup and LIST_ITEM_TYPE_1 rows carry outerRights; the
	 * adapter treats any type other than 0 as an outer right.
	 */
	private static final int LIST_ITEM_TYPE_0 = 0; // 优惠券分组
	private static final int LIST_ITEM_TYPE_1 = 1; // 外部权益

	/**
	 * One list row; only the field that matches type is set, and a null mallText means there are
	 * no applicable malls.
	 */
	class ListItem {
		int type;
		String mallText;
		GetCouponCurrentService.GetCouponCurrentResponseData.CouponGroup couponGroup;
		GetOuterIntimeRights.GetOuterIntimeRightsData outerRights;

		private ListItem() {
		}
	}

	private ListAdapter listAdapter;
	private final ArrayList<ListItem> listItems = new ArrayList<>();

	class ListAdapter extends BaseAdapter {

		private ListAdapter() {
		}

		@Override
		public int getCount() {
			return listItems.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view;
			CounponHolder counponHolder;
			// The item is read before the view branch because both the new-view and recycled-view
			// paths bind it below.
			final ListItem listItem = listItems.get(position);
			if (null == convertView) {
				view = LayoutInflater.from(CouponsListActivity.this).inflate(R.layout.card_voucher_list_counpon_item, null);
				counponHolder = new CounponHolder();
				counponHolder.title = (TextView) view.findViewById(R.id.title);
				counponHolder.mallText = (TextView) UIUtils.findView(view, R.id.fitMall);
				counponHolder.expireDate = (TextView) view.findViewById(R.id.lastDate);
				counponHolder.logo = (CircleImageView) view.findViewById(R.id.coupon_logo);
				counponHolder.newBadge = (ImageView) view.findViewById(R.id.card_voucher_new);
				view.setTag(counponHolder);
			} else {
				view = convertView;
				counponHolder = (CounponHolder) view.getTag();
			}

			// Visibility is set on both branches because views are recycled, so a hidden mall line
			// must not carry over to the next row; INVISIBLE keeps the line's space in the layout.
			if (listItem.mallText == null) {
				counponHolder.mallText.setVisibility(View.INVISIBLE);
			} else {
				counponHolder.mallText.setVisibility(View.VISIBLE);
				counponHolder.mallText.setText("适用商场：" + listItem.mallText);
			}

			// The app icon is reset first; only coupon groups may replace it with rightsPic, so
			// outer-rights rows always show the app icon.
			counponHolder.logo.setImageResource(R.drawable.ic_app);
			if (listItem.type == LIST_ITEM_TYPE_0) {
				final GetCouponCurrentService.GetCouponCurrentResponseData.CouponGroup couponGroup = listItem.couponGroup;
				counponHolder.title.setText(couponGroup.title);
				counponHolder.expireDate.setText(couponGroup.expireDate);
				if (couponGroup.rightsPic != null) {
					counponHolder.logo.setImageUrl(couponGroup.rightsPic);
				}
				// The new badge shows only when status equals 1; coupon groups compare against a
				// long, outer rights against an int.
				if (couponGroup.status != 1L) {
					counponHolder.newBadge.setVisibility(View.INVISIBLE);
				} else {
					counponHolder.newBadge.setVisibility(View.VISIBLE);
				}

				// The click listener is replaced on every bind, so a recycled view opens the
				// coupon group it now shows.
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onCouponClick(couponGroup);
					}
				});
			} else {
				final GetOuterIntimeRights.GetOuterIntimeRightsData outerRight = listItem.outerRights;
				counponHolder.title.setText(outerRight.title);
				counponHolder.expireDate.setText(outerRight.expireDate);
				if (outerRight.status != 1) {
					counponHolder.newBadge.setVisibility(View.INVISIBLE);
				} else {
					counponHolder.newBadge.setVisibility(View.VISIBLE);
				}

				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Outer rights open through CardVoucherActivity.onIntimeClick with the
						// right's code.
						CardVoucherActivity.onIntimeClick(CouponsListActivity.this, outerRight.code);
					}
				});
			}

			return view;
		}

		private void onCouponClick(GetCouponCurrentService.GetCouponCurrentResponseData.CouponGroup couponGroup) {
			// Groups flagged old open their h5Url; the rest open the coupon instance route by
			// instanceId and log a RightEnter click with status "used".
			if (couponGroup.old) {
				NavUtil.navigate(CouponsListActivity.this, couponGroup.h5Url);
			} else {
				NavUtil.navigate(CouponsListActivity.this, "miaojie://coupon/instance?instanceId=" + couponGroup.instanceId);
				Properties properties = new Properties();
				properties.put("instanceId", "" + couponGroup.instanceId);
				properties.put("status", "used");
				TBSUtil.ctrlClickedWithLocation(CouponsListActivity.this, "RightEnter", properties);
			}

		}
	}

	class CounponHolder {
		TextView title;
		TextView mallText;
		TextView expireDate;
		CircleImageView logo;
		ImageView newBadge;

		private CounponHolder() {
		}
	}
}
