/*
 * Shows a topic's entries as an endlessly paged list. requestNetData sends a signed request for
 * the current page. inflateContentViews appends each page's topics to topicsArraylist, advances
 * page and re-arms isRefresh. onScroll asks for the next page once the last row is visible, but
 * skips the first callback and stops when the current page equals the page count. The topic id and
 * title come from the launching Intent.
 */
package com.evtemex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtemex.adapter.ActionOneAdapter;
import com.evtemex.bean.ActionOneBean;
import com.evtemex.http.DataRequestTask;
import com.evtemex.parse.ActionOneParser;
import com.evtemex.tools.SignTool;
import com.evtemex.tools.Tools;
import com.evtemex.tools.YTLog;

import java.util.ArrayList;
import java.util.HashMap;

/* 专题样式1
 */
public class ActionOneActivity extends BaseActivity implements
		AbsListView.OnScrollListener {
	public static final String KEY_TOPICID_FOR_ANDROID = "androidTopicID";
	public static final String KEY_TOPICID = "topicid";
	public static final String KEY_TITLE = "title";
	private ListView actionOneListview;
	private ArrayList<ActionOneBean.TopicsBean> topicsArraylist;
	/**
	 * True when another page may be requested. It is cleared before each request and set again
	 * when a non-empty page arrives.
	 */
	private boolean isRefresh = true;
	/**
	 * Makes onScroll ignore its first callback.
	 */
	private boolean isListFirstRun = true;
	/**
	 * page is the next page to request and starts at 1. pageCount and curPage come from the latest
	 * response.
	 */
	private int page = 1, pageCount, curPage;
	private ActionOneBean actionOneBean;
	private String topicid, titlecontent;
	private ActionOneAdapter actionOneAdapter;

	@Override
	protected void initialize() {
		mHasTitle = true;
		mShowBody = true;
		mHasNavigateBar = true;
		mHideTitleBar = true;
		pageIndex = "031";
		topicsArraylist = new ArrayList<ActionOneBean.TopicsBean>();
	}

	@Override
	protected void onRestart() {
		// Re-arming the flag makes the scroll callback fired on return to this screen be skipped
		// instead of triggering a request.
		isListFirstRun = true;
		super.onRestart();
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		super.process(savedInstanceState);
		Intent intent = getIntent();
		topicid = intent.getStringExtra(KEY_TOPICID);
		titlecontent = intent.getStringExtra(KEY_TITLE);
		// A missing or blank title falls back to the activity_topic string.
		if (titlecontent == null || "".equals(titlecontent.trim())) {
			titlecontent = this.getString(R.string.activity_topic);
		}
		setTitleInfo(titlecontent);
	}

	@Override
	protected View createLinearBody() {
		LinearLayout viewGroup = (LinearLayout) getLayoutInflater().inflate(
				R.layout.actionone_activity, null);
		actionOneListview = (ListView) viewGroup
				.findViewById(R.id.action_one_listview);
		return viewGroup;
	}

	@Override
	public void inflateContentViews(Object item) {
		if (item instanceof ActionOneBean) {
			this.actionOneBean = (ActionOneBean) item;
			pageCount = actionOneBean.page_count;
			curPage = actionOneBean.current_page;
			// The scroll listener is attached only after data arrives, so no page request can fire
			// before the first response.
			actionOneListview.setOnScrollListener(this);
			// For a null or empty page, page and isRefresh stay unchanged. If a scroll-triggered
			// request returns nothing, isRefresh stays false and onScroll sends no more requests.
			if (actionOneBean.topicsBeanList != null
					&& actionOneBean.topicsBeanList.size() > 0) {
				for (int i = 0; i < actionOneBean.topicsBeanList.size(); i++) {
					topicsArraylist.add(actionOneBean.topicsBeanList.get(i));
				}
				// The adapter is created once, on whichever page first brings data. Later pages
				// only call notifyDataSetChanged after topicsArraylist has grown.
				if (page == 1) {
					if (actionOneAdapter == null) {
						actionOneAdapter = new ActionOneAdapter(
								ActionOneActivity.this, topicsArraylist);
						actionOneListview.setAdapter(actionOneAdapter);
					}
				} else {
					if (actionOneAdapter == null) {
						actionOneAdapter = new ActionOneAdapter(
								ActionOneActivity.this, topicsArraylist);
						actionOneListview.setAdapter(actionOneAdapter);
					} else {
						actionOneAdapter.notifyDataSetChanged();
					}
				}
				// Moves to the following page for the next request. For example, after page 1 is
				// shown, page becomes 2.
				page++;
				isRefresh = true;
			}
		}
	}

	@Override
	protected void requestNetData() {
		HashMap<String, String> data = (HashMap<String, String>) Tools
				.getDefaultMap(this);
		data.put("method", "products.specialtopic.styleone");
		data.put("id", topicid);
		data.put("displaycount", "10");
		// Sends the page counter as-is, 10 rows per page.
		data.put("page_index", page + "");
		data.put("ver", "2.1");
		YTLog.debugInfo("actionone", page + "");
		HashMap<String, String> paramOther = new HashMap<String, String>();
		paramOther.put("method", "products.specialtopic.styleone");
		paramOther.put("id", topicid);
		paramOther.put("displaycount", "10");
		paramOther.put("page_index", page + "");
		// The signature covers paramOther, the same fields without ver, together with data. sign
		// is added to data afterwards, so it is not an input to itself.
		String sign = SignTool.getSign(paramOther, data, this);
		data.put("sign", sign);
		mRequestTask = new DataRequestTask(this);
		mRequestTask.execute(4, 2, ActionOneParser.class, data);
	}

	@Override
	protected void onClickClient(View v) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		YTLog.debugInfo("actionone", "onScroll");
		if (topicsArraylist != null) {
			// The first scroll callback comes from the initial layout, not the user
			if (isListFirstRun) {
				isListFirstRun = false;
				return;
			} else if (pageCount == 0 || curPage == pageCount) {
				return;
			}
			// Load the next page once the last row is visible
			if (firstVisibleItem + visibleItemCount == totalItemCount) {
				if (isRefresh) {
					YTLog.debugInfo("actionone", "requestdata");
					// Cleared before the request, so repeated scroll callbacks while it is pending
					// send no duplicates.
					isRefresh = false;
					requestNetData();
				}
			}
		}
	}

}
