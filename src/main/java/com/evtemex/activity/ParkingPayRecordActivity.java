/*
 * Shows the user's parking payment history as a paged, pull-to-refresh list and opens a web detail
 * page for a tapped record. Requests go through a ParkingPayRecordBusiness, which reports back to
 * the handler by message code. A success reply is flattened from date groups into one row per
 * record in datas, which the adapter renders. The onLoadMore flag, set by the list callbacks,
 * tells the handler whether to append a page or replace the list. The last row's seqId serves as
 * the cursor for the next page.
 */
package com.evtemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.adapter.ParkingRecordAdapter;
import com.evtemex.business.MtopTaobaoTaojieParkingGetHistoryParkingRecordsWithPagingResponseData;
import com.evtemex.business.ParkingPayRecordBusiness;
import com.evtemex.business.datatype.ParkingPayRecordInfo;
import com.evtemex.business.datatype.ParkingRecordListViewInfo;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.nav.NavUtil;
import com.evtemex.ui.view.TopBar;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshBase;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshListView;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 功能说明：缴费记录页面
 * 
 */
public class ParkingPayRecordActivity extends ScrollActivity {
	private TopBar topBar;

	// List相关
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mSimpleListView;
	private ParkingRecordAdapter parkingRecordAdapter;

	/**
	 * Shared backing list for parkingRecordAdapter; it is changed only on the main thread, and
	 * each change is followed by notifyDataSetChanged.
	 */
	private ArrayList<ParkingRecordListViewInfo> datas = new ArrayList<ParkingRecordListViewInfo>();
	private ListView parkingRecordListView;
	private TextView mTextView;
	private View mEmptyView;

	private ParkingPayRecordBusiness mParkingPayRecordBusiness;
	/**
	 * Number of records asked for in each request, both for the first page and for every
	 * load-more.
	 */
	private int pageSize = 20;
	/**
	 * Cursor sent with the first load; zero is the same value pull-to-refresh sends to start a
	 * fresh first page.
	 */
	private long lastId = 0;

	/**
	 * True while a load-more is pending; the next success message resets it and appends rows
	 * instead of clearing the list.
	 */
	private boolean onLoadMore = false;

	/**
	 * Receives the request's outcome by message code: 90031 carries a response page, 90033 means
	 * no records, 39313 means no network and 90032 carries an error text. Every message first
	 * dismisses the progress dialog shown when the request began.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int message = msg.what;

			ParkingPayRecordActivity.this.dismissProgressDialog();
			switch (message) {
			case 90031: {
				// 更新数据
				if (onLoadMore) {
					onLoadMore = false;
				} else {
					// A refresh or the first load replaces the list, so old rows are cleared and
					// the adapter is told at once, before the new page is added.
					ParkingPayRecordActivity.this.datas.clear();
					parkingRecordAdapter.notifyDataSetChanged();
				}
				@SuppressWarnings("unchecked")
				ArrayList<ParkingPayRecordInfo> tem = ((MtopTaobaoTaojieParkingGetHistoryParkingRecordsWithPagingResponseData) msg.obj).model;
				// Each group holds a dateTitle and a subList; only the first row of a group gets
				// the title, and later rows leave it unset. For example, groups of 3 and 2 records
				// give 5 rows, titled at rows 0 and 3.
				if (tem.size() > 0) {
					for (int i = 0; i < tem.size(); i++) {
						for (int j = 0; j < tem.get(i).subList.size(); j++) {
							ParkingRecordListViewInfo info = new ParkingRecordListViewInfo();
							if (j == 0) {
								info.dateTitle = tem.get(i).dateTitle;
							}
							info.data = tem.get(i).subList.get(j);
							datas.add(info);
						}
					}
				}
				if (datas.size() > 0) {
					ParkingPayRecordActivity.this.parkingRecordAdapter
							.notifyDataSetChanged();
				}else{
					// With no rows at all, further loading is switched off and the empty view
					// shows the empty-records text.
					ParkingPayRecordActivity.this.mPullToRefreshListView.setNoMoreData(true);
					mTextView.setText(ParkingPayRecordActivity.this
							.getString(R.string.parkrecord_empty));
					mSimpleListView.setEmptyView(mEmptyView);
				}

			}

				break;
			case 90033: {
				// 显示空数据的界面
				mTextView.setText(getString(R.string.parkrecord_empty));
				// setEmptyView makes the list show mEmptyView in its place while the adapter has
				// no rows.
				mSimpleListView.setEmptyView(mEmptyView);

			}

				break;
			case 39313: {
				mTextView.setText(getString(R.string.no_net));
				mSimpleListView.setEmptyView(mEmptyView);
			}
				break;

			case 90032:
				String error = (String) msg.obj;
				// A null or empty error text leaves the current view unchanged.
				if (!TextUtils.isEmpty(error)) {

					mTextView.setText(error);
					mSimpleListView.setEmptyView(mEmptyView);
				}

				break;
			}
		}

		;
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parking_payrecord);
		initViews();
		datas.clear();
		parkingRecordAdapter.notifyDataSetChanged();
		getHistoryPayRecord(lastId, pageSize);
	}

	/**
	 * 获取缴费记录
	 * 
	 * @param lastId
	 * @param pageSize
	 */
	private void getHistoryPayRecord(long lastId, int pageSize) {
		// The dialog is closed by the handler when any reply message arrives.
		showProgressDialog(getString(R.string.is_loding));
		// Only one request object is kept. The previous one has its listener cancelled before a
		// new one replaces it, the same cleanup onDestroy performs.
		if (mParkingPayRecordBusiness != null) {
			mParkingPayRecordBusiness.cancelListener();
			mParkingPayRecordBusiness = null;
		}
		mParkingPayRecordBusiness = new ParkingPayRecordBusiness(handler, this);
		mParkingPayRecordBusiness.requestHistoryParkingRecords(lastId, pageSize);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mParkingPayRecordBusiness != null) {
			mParkingPayRecordBusiness.cancelListener();
			mParkingPayRecordBusiness = null;
		}
	}

	private void initViews() {
		topBar = (TopBar) findViewById(R.id.parking_payrecord_topbar);
		topBar.setTopBarItemVisible(true, false, false, false, false);
		topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ParkingPayRecordActivity.this.finish();

			}
		});

		topBar.setTitle("缴费记录");
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// 下拉刷新请0 时间数据
						ParkingPayRecordActivity.this.onLoadMore = false;
						// A zero cursor restarts from the first page, and with onLoadMore false
						// the reply replaces the list.
						ParkingPayRecordActivity.this.getHistoryPayRecord(0,
								pageSize);

						Handler handler = new Handler() {

							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								mPullToRefreshListView.onRefreshComplete();
							}

						};
						// The refresh indicator closes after one second whether or not the reply
						// has arrived; it is not tied to the handler's result.
						handler.sendEmptyMessageDelayed(0, 1000);
					}

					@Override
					public void onLoadMore(PullToRefreshBase<ListView> refreshView) {

						ParkingPayRecordActivity.this.onLoadMore = true;
						// 加载更多的数据
						if (datas.size() > 0) {

							// The last row's seqId is the cursor for the next page; with no rows
							// or a negative seqId, no request is sent.
							if (datas.get(datas.size() - 1).data.seqId >= 0) {
								ParkingPayRecordActivity.this
										.getHistoryPayRecord(
												datas.get(datas.size() - 1).data.seqId,
												pageSize);
							}

						}
						Handler handler = new Handler() {

							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								mPullToRefreshListView.onRefreshComplete();
							}

						};
						handler.sendEmptyMessageDelayed(0, 1000);
					}
				});
		mSimpleListView = mPullToRefreshListView.getRefreshableView();
		parkingRecordAdapter = new ParkingRecordAdapter(
				ParkingPayRecordActivity.this, datas);
		View headerView = new View(ParkingPayRecordActivity.this);
		// Adding a blank header before setAdapter and removing it afterwards makes the list wrap
		// the adapter in its header-aware adapter while no header is shown.
		mSimpleListView.addHeaderView(headerView);
		mSimpleListView.setAdapter(parkingRecordAdapter);
		mSimpleListView.removeHeaderView(headerView);
		mTextView = (TextView) findViewById(R.id.abnormal_note);
		mEmptyView = findViewById(R.id.list_empty);
		parkingRecordAdapter
				.setOnInformClickListener(new ParkingRecordAdapter.OnInformClickListener() {
					@Override
					public void onClick(View v, int position) {
						// The position is checked against the current row count before datas is
						// indexed.
						if (datas.size() > position) {
							// 埋点
							Properties properties = new Properties();
							properties.put("parkFeeId", datas.get(position).data.id + "");
							sendUserTrack("ParkFeeRecordEnter", properties);
							Intent intent = new Intent(
									ParkingPayRecordActivity.this,
									H5CommonActivity.class);
							Map<String, String> params = new HashMap<String, String>();
							// These query parameters are appended to the configured detail URL.
							// orderId is the tapped record's id, the same value logged as
							// parkFeeId.
							params.put("__renderHtml", "1");
							params.put("__renderTitle", "交易结果");
							params.put("orderId", datas.get(position).data.id
									+ "");
							intent.putExtra(
									"load_url_key",
									NavUtil.appendQuery(
											CommonUtil
													.getEnvValueOrDefault(
															ApiEnvEnum.PARKING_PAY_DETAIL_URL,
															null), params));
							startActivity(intent);

						}
					}
				});

	}

	/**
	 * 进行埋点
	 *
	 * @param logKey
	 */
	private void sendUserTrack(String logKey, Properties properties) {
		// Logs a click event with the given key and properties through TBSUtil.
		TBSUtil.ctrlClickedWithLocation(this, logKey, properties);
	}
}
