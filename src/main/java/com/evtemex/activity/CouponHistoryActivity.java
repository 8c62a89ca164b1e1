/*
 * Shows a paged, pull-to-refresh list of past coupons for the coupon type passed in the launching
 * intent. onCreate sets up the top bar, list and refresh listener, then calls doQuery for the
 * first page. doQuery requests page currentPage + 1, and its callback hands non-empty results to
 * onListDataQueryCallback, which appends rows to listItems, advances currentPage and stops further
 * loading once totalPage is reached. The refresh listener and the callback share pull2Refresh,
 * currentPage and hasMore: a pull-down resets them, so the next page-1 answer replaces the list
 * instead of extending it. ListAdapter renders listItems and opens a coupon when its row is
 * tapped.
 */
package com.evtemex.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.datamanager.bean.ResponseParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datamanager.remoteobject.core.RemoteContext;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.evtemex.business.datatype.GetCouponHistoryService;
import com.evtemex.business.datatype.WalletInfo;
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
 * 历史优惠券列表
 */
public class CouponHistoryActivity extends ScrollActivity {

	private static final String TAG = CouponHistoryActivity.class.getSimpleName();
	/**
	 * Extra key read in onCreate; CouponsListActivity writes the coupon type under this same key
	 * when it opens this screen.
	 */
	public static String COUPONTYPE = "COUPONTYPE";
	private String couponType;
	private Bundle bundle;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	/**
	 * Set by a pull-down and consumed by the next page handed to onListDataQueryCallback, which
	 * clears listItems before appending and then resets it to false.
	 */
	private boolean pull2Refresh = false;
	/**
	 * Number of pages loaded so far; doQuery asks for currentPage + 1, so 0 means the next request
	 * fetches page 1.
	 */
	private int currentPage = 0;
	/**
	 * Cleared once currentPage reaches the server's totalPage; while false, a pull-up only ends
	 * the refresh indicator and sends no request.
	 */
	private boolean hasMore = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_history);
		bundle = this.getIntent().getExtras();

		// couponType stays null when the activity starts without extras, and it is passed to the
		// history query as is.
		if (bundle != null) {
			this.couponType = this.getIntent().getStringExtra(COUPONTYPE);
		}

		this.topBar = (TopBar) this.findViewById(R.id.topbar);

		topBar.setTopBarItemVisible(true, false, false, false, false);

		this.topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TBSUtil.ctrlClickedWithLocation(CouponHistoryActivity.this, "GoBack", new Properties());
				CouponHistoryActivity.this.finish();
			}
		});
		topBar.setTitle(getString(R.string.coupons_history));
		this.pullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.coupon_list);

		this.listView = this.pullToRefreshListView.getRefreshableView();
		this.listAdapter = new ListAdapter();
		// A blank header is added before setAdapter and removed right after it, so the list ends
		// up showing no header row.
		View mHeaderView = new View(this);
		listView.addHeaderView(mHeaderView);
		this.listView.setAdapter(this.listAdapter);
		listView.removeHeaderView(mHeaderView);

		this.pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			/**
			 * 下拉刷新时触发，从第一页重新请求
			 */
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting hasMore, the no-more-data flag and currentPage makes doQuery fetch
				// page 1 again; pull2Refresh then tells the callback to replace the old rows.
				hasMore = true;
				pullToRefreshListView.setNoMoreData(false);
				currentPage = 0;
				pull2Refresh = true;
				CouponHistoryActivity.this.doQuery();
			}

			/**
			 * 上拉加载时触发，还有数据时请求下一页
			 */
			@Override
			public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
				if (!hasMore) {
					pullToRefreshListView.refreshComplete();
				} else {
					CouponHistoryActivity.this.doQuery();
				}

			}

		});

		// 14 dp converted to pixels pads the list on all four sides.
		int p = UIUtils.dip2px(this, 14);
		this.listView.setPadding(p, p, p, p);

		// First load: with currentPage at 0 this requests page 1.
		this.doQuery();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}


	/**
	 * 查询历史优惠券
	 */
	private void doQuery() {
		// Each request shows a progress dialog; every callback below dismisses it and ends the
		// pull-to-refresh indicator.
		this.showProgressDialog("");

		// currentPage is advanced only when rows arrive, so a failed or empty request leaves the
		// next attempt on the same page.
		int page = currentPage + 1;
		GetCouponHistoryService useService = new GetCouponHistoryService();

		useService.queryCouponHistory(page, couponType, new CallBack(null) {
			String emptyMessage = "";

			@Override
			public void onResult(ResponseParameter responseParameter) {
				CouponHistoryActivity.this.dismissProgressDialog();
				CouponHistoryActivity.this.pullToRefreshListView.refreshComplete();

				// The cast expects the return object to carry this response type, and a non-null
				// data to carry a non-null model.
				GetCouponHistoryService.GetCouponHistoryResponseData data = (GetCouponHistoryService.GetCouponHistoryResponseData) responseParameter
						.getMtopBaseReturn().getData();

				// Only non-empty history goes to onListDataQueryCallback; an empty or missing
				// answer installs the empty-state layout instead, and pull2Refresh stays true for
				// the next answer.
				if (data != null && data.model.history != null && data.model.history.size() > 0) {
					// 处理优惠券
					CouponHistoryActivity.this.onListDataQueryCallback(data, false);
				} else {
					emptyMessage = "暂时没有优惠券";
					pullToRefreshListView.setEmptyView(LayoutInflater.from(CouponHistoryActivity.this).inflate(R.layout.no_card_voucher, null));
				}

			}

			@Override
			public void onTimeout(ResponseParameter responseParameter) {
				CouponHistoryActivity.this.dismissProgressDialog();
				CouponHistoryActivity.this.pullToRefreshListView.refreshComplete();
			}

			@Override
			public void onSuccessData(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn) {
				CouponHistoryActivity.this.dismissProgressDialog();
				CouponHistoryActivity.this.pullToRefreshListView.refreshComplete();
			}

			@Override
			public void onMtopResponse(RemoteContext remoteContext, Map<String, Object> rawData, MtopResponse mtopResponse) {
				CouponHistoryActivity.this.dismissProgressDialog();
				CouponHistoryActivity.this.pullToRefreshListView.refreshComplete();
				super.onMtopResponse(remoteContext, rawData, mtopResponse);
			}
		});
	}

	/**
	 * Appends one page of history to listItems and updates the paging state; doQuery always passes
	 * cleared as false.
	 */
	private void onListDataQueryCallback(GetCouponHistoryService.GetCouponHistoryResponseData data, boolean cleared) {

		List<WalletInfo.WalletRightInfo> items = data.model.history;

		if (items != null) {
			// totalPage stays 0 when the page is empty, which makes the check below end paging.
			int totalPage = 0;
			if (pull2Refresh) {
				// A pull-down drops the old rows before this page is added, so the refreshed list
				// starts again from page 1.
				this.listItems.clear();
			}
			if (items.size() > 0) {
				for (int i = 0; i < items.size(); i++) {
					this.listItems.add(items.get(i));
				}
				// Example: with totalPage 3, loading pages 1, 2 and 3 raises currentPage to 3, at
				// which point the check below turns off auto-load and sets hasMore to false.
				totalPage = data.model.totalPage;
				this.currentPage++;

			}

			listAdapter.notifyDataSetChanged();

			if (pull2Refresh && cleared && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			}
			// Reset after every page handled here, so later pull-ups append instead of clearing.
			pull2Refresh = false;
			if (currentPage >= totalPage) {
				pullToRefreshListView.setNoMoreData(true);
				pullToRefreshListView.setAutoLoad(false);
				hasMore = false;
			}
		}

	}

	private ListAdapter listAdapter;
	private final ArrayList<WalletInfo.WalletRightInfo> listItems = new ArrayList<>();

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
			// New rows inflate the coupon item layout, hide its new badge and use the dark left
			// background; recycled rows reuse the holder kept in the view tag and already carry
			// those settings.
			if (null == convertView) {
				view = LayoutInflater.from(CouponHistoryActivity.this).inflate(R.layout.card_voucher_list_counpon_item, null);
				counponHolder = new CounponHolder();
				counponHolder.title = (TextView) view.findViewById(R.id.title);
				counponHolder.expireDate = (TextView) view.findViewById(R.id.lastDate);
				counponHolder.logo = (CircleImageView) view.findViewById(R.id.coupon_logo);
				view.findViewById(R.id.card_voucher_new).setVisibility(View.INVISIBLE);

				view.findViewById(R.id.card_voucher_header).setBackground(getResources().getDrawable(R.drawable.bg_coupon_item_left_dark));

				view.setTag(counponHolder);
			} else {
				view = convertView;
				counponHolder = (CounponHolder) view.getTag();
			}
			final WalletInfo.WalletRightInfo right = listItems.get(position);

			counponHolder.title.setText(right.title);
			counponHolder.expireDate.setText(right.expireDate);
			// The app icon is set first, so a recycled row does not keep the previous coupon's
			// picture when rightsPic is null; a non-null URL then replaces it.
			counponHolder.logo.setImageResource(R.drawable.ic_app);
			if (right.rightsPic != null) {
				counponHolder.logo.setImageUrl(right.rightsPic);
			}

			// The listener is replaced on every bind, so a recycled view opens the coupon it now
			// shows.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onCouponClick(right);
				}
			});
			return view;
		}

		private void onCouponClick(WalletInfo.WalletRightInfo info) {
			// Coupons flagged old open their h5Url; the rest open the coupon instance route by
			// instanceId and log a RightEnter click with status "used".
			if (info.old) {
				NavUtil.navigate(CouponHistoryActivity.this, info.h5Url);
			} else {
				NavUtil.navigate(CouponHistoryActivity.this, "miaojie://coupon/instance?instanceId=" + info.instanceId);
				Properties properties = new Properties();
				properties.put("instanceId", "" + info.instanceId);
				properties.put("status", "used");
				TBSUtil.ctrlClickedWithLocation(CouponHistoryActivity.this, "RightEnter", properties);
			}
		}
	}

	class CounponHolder {
		TextView title;
		TextView expireDate;
		CircleImageView logo;

		private CounponHolder() {
		}
	}
}
