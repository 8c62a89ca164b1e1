/*
 * Shows a paged list of coin records with two tabs that switch the record type. Each request asks
 * for five records of the current type and page. Each response is appended to one growing list
 * that backs a single adapter, and the page number advances only when the page was non-empty.
 * Scrolling to the end and then stopping loads the next page while pages remain. Switching tabs
 * drops the list and adapter and starts again from page 1.
 */
package com.evtemex;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.adapter.YinyuanBalanceAdapter;
import com.evtemex.bean.YinyuanBalanceBean;
import com.evtemex.http.DataRequestTask;
import com.evtemex.http.ErrorInfo;
import com.evtemex.parse.YinyuanBalanceParse;
import com.evtemex.tools.Constant;
import com.evtemex.tools.SignTool;
import com.evtemex.tools.Tools;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 阴元余额
 */
public class YinyuanBalanceActivity extends BaseActivity implements
		OnScrollListener {
	private TextView yinyuanTv;
	private TextView yu_eTv;
	private ListView yinyuanList;
	private YinyuanBalanceBean yinyuanBalanceBean;
	private YinyuanBalanceAdapter YinyuanBalanceAdapter;
	/**
	 * Holds every record loaded so far for the current tab; the adapter is built on this same
	 * list, so appending and then notifying shows the new rows.
	 */
	private ArrayList<YinyuanBalanceBean.MycoinsListBean> YinyuanBalanceList;
	/**
	 * Set when the end is reached and cleared once the next idle scroll state acts on it.
	 */
	private boolean isRuquestNet;
	/**
	 * True while a next-page request started by scrolling has not yet returned.
	 */
	private boolean isLoading;
	/**
	 * Record type sent as the "type" parameter: 1 for the yinyuan_tv tab, 2 for the yu_e_tv tab.
	 */
	private int type = 1;
	/**
	 * Next page to request, starting at 1; inflateContentViews moves it forward after each
	 * non-empty page.
	 */
	private int pageInt = 1;
	/**
	 * The records of the most recently received page only, used to copy them into
	 * YinyuanBalanceList.
	 */
	private ArrayList<YinyuanBalanceBean.MycoinsListBean> MycoinsListBean;

	@Override
	protected void initialize() {
		mHasTitle = true;
		mShowBody = true;
		mHasNavigateBar = true;
		mHideTitleBar = true;
		YinyuanBalanceList = new ArrayList<YinyuanBalanceBean.MycoinsListBean>();
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		super.process(savedInstanceState);
		setTitleInfo(R.string.title_my_yinyuanyue);
	}

	@Override
	protected View createLinearBody() {
		LinearLayout yinyuanbalanceActivity = (LinearLayout) getLayoutInflater()
				.inflate(R.layout.yinyuanbalance_activity, null);
		yinyuanTv = (TextView) yinyuanbalanceActivity
				.findViewById(R.id.yinyuan_tv);
		yu_eTv = (TextView) yinyuanbalanceActivity.findViewById(R.id.yu_e_tv);
		yinyuanList = (ListView) yinyuanbalanceActivity.findViewById(R.id.yinyuan_list);

		yinyuanTv.setOnClickListener(this);
		yu_eTv.setOnClickListener(this);

		return yinyuanbalanceActivity;
	}

	@Override
	public void inflateContentViews(Object tag) {
		// Only a YinyuanBalanceBean result is handled; any other tag leaves the list and the
		// loading flag unchanged.
		if (tag instanceof YinyuanBalanceBean) {
			yinyuanBalanceBean = (YinyuanBalanceBean) tag;
			isLoading = false;
			if (MycoinsListBean != null) {
				// Clears the previous page's list, whose items were already copied into
				// YinyuanBalanceList, so the accumulated rows are not affected.
				MycoinsListBean.clear();
			}
			MycoinsListBean = yinyuanBalanceBean.MycoinsListBean;
			for (int i = 0; i < MycoinsListBean.size(); i++) {
				YinyuanBalanceList.add(MycoinsListBean.get(i));
			}
			// A null adapter means either the first load or a tab switch, so a new adapter is
			// built on the fresh list and the scroll listener is attached only from then on.
			if (YinyuanBalanceAdapter == null) {
				YinyuanBalanceAdapter = new YinyuanBalanceAdapter(this,
						YinyuanBalanceList);
				yinyuanList.setAdapter(YinyuanBalanceAdapter);
				yinyuanList.setOnScrollListener(this);
			} else {
				YinyuanBalanceAdapter.notifyDataSetChanged();
			}
			// An empty page leaves pageInt unchanged. For example, after page 2 returns five items
			// pageInt becomes 3, but if page 3 is empty it stays 3.
			if (MycoinsListBean != null && MycoinsListBean.size() > 0) {
				pageInt = (pageInt + 1);
			}
		}

	}

	@Override
	protected void requestNetData() {
		requestNetYinyuanData();
	}

	private void requestNetYinyuanData() {
		HashMap<String, String> parameter = (HashMap<String, String>) Tools
				.getDefaultMap(this);
		parameter.put("method", "customer.mycoin");
		parameter.put("userId", pref.getString(Constant.USER_USERID, ""));
		parameter.put("ver", "2.1");
		parameter.put("type", type + "");
		parameter.put("displaycount", "5");
		parameter.put("page_index", pageInt + "");
		// Holds the same values minus "ver". Both maps go to SignTool.getSign, and the result is
		// added as "sign" only after signing, so the signed values never include the signature
		// itself.
		HashMap<String, String> paramOther = new HashMap<String, String>();
		paramOther.put("method", "customer.mycoin");
		paramOther.put("type", type + "");
		paramOther.put("userId", pref.getString(Constant.USER_USERID, ""));
		paramOther.put("displaycount", "5");
		paramOther.put("page_index", pageInt + "");
		String sign = SignTool.getSign(paramOther, parameter, this);
		parameter.put("sign", sign);

		mRequestTask = new DataRequestTask(this);
		mRequestTask.execute(Integer.valueOf(4), Integer.valueOf(2),
				YinyuanBalanceParse.class, parameter);
	}

	@Override
	protected void onClickClient(View v) {
		switch (v.getId()) {
		case R.id.yinyuan_tv:
			yinyuanTv.setBackgroundResource(R.mipmap.yinyuan_red_left);
			yu_eTv.setBackgroundResource(R.mipmap.yinyuan_white_right);
			yinyuanTv.setTextColor(getResources().getColor(R.color.color_ffffff));
			yu_eTv.setTextColor(getResources().getColor(R.color.color_666666));
			// The new empty list and null adapter make the next response build a new adapter,
			// replacing the old tab's rows instead of appending to them.
			YinyuanBalanceList = new ArrayList<YinyuanBalanceBean.MycoinsListBean>();
			YinyuanBalanceAdapter = null;
			type = 1;
			pageInt = 1;
			requestNetYinyuanData();
			break;
		case R.id.yu_e_tv:
			yinyuanTv.setBackgroundResource(R.mipmap.yinyuan_white_left);
			yu_eTv.setBackgroundResource(R.mipmap.yinyuan_red_right);
			yu_eTv.setTextColor(getResources().getColor(R.color.color_ffffff));
			yinyuanTv.setTextColor(getResources().getColor(R.color.color_666666));
			YinyuanBalanceAdapter = null;
			YinyuanBalanceList = new ArrayList<YinyuanBalanceBean.MycoinsListBean>();
			type = 2;
			pageInt = 1;
			requestNetYinyuanData();
			break;

		default:
			break;
		}
	}

	@Override
	public void doErrorhandle(ErrorInfo mErrorInfo) {
		// Clearing the flag lets a later scroll retry the page. pageInt was not advanced, so the
		// same page is requested again.
		isLoading = false;
	}

	@Override
	protected void dialogClick(ErrorInfo info) {
		finish();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Reached when the last item is fully in the visible range. The totalItemCount check keeps
		// an empty list from counting as scrolled to the end.
		if ((firstVisibleItem + visibleItemCount == totalItemCount)
				&& totalItemCount > 0) {
			isRuquestNet = true;
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Acts only once scrolling has stopped at the end and no scroll-started request is
		// pending, so each stop at the end asks for at most one page.
		if (isRuquestNet && !isLoading && (scrollState == OnScrollListener.SCROLL_STATE_IDLE)) {
			isRuquestNet = false;
			// Requests while pageInt has not passed the reported page count. For example, with
			// page_count "3", after page 3 pageInt is 4 and no further request is made.
			if (Integer.parseInt(yinyuanBalanceBean.page_count) >= pageInt) {
				isLoading = true;
				requestNetYinyuanData();
			}
		}

	}
}
