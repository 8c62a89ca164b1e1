/*
 * Shows a topic page with a list of topics and an optional horizontal strip of hot products.
 * getdata sends the topic-info request when the screen is processed. inflateContentViews accepts
 * only an ActionFourBean: it fills the list and posts message 1 to MyHandler. MyHandler then
 * builds or hides the product strip. Both click paths read from the stored actionFourBean, log an
 * analytics event and open the tapped topic or product.
 */
package com.evtemex;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.umeng.analytics.MobclickAgent;
import com.evtemex.adapter.ActionFourGridViewAdapter;
import com.evtemex.adapter.ActionFourListAdapter;
import com.evtemex.bean.ActionFourBean;
import com.evtemex.http.DataRequestTask;
import com.evtemex.parse.ActionFourParser;
import com.evtemex.tools.Tools;
import com.evtemex.ui.view.InnerListView;

import java.util.HashMap;

/* 专题样式4
 */
public class ActionFourActivity extends BaseActivity {

	public static final String KEY_TOPICID_FOR_ANDROID = "androidTopicID";
	public static final String KEY_TOPICID = "topicid";
	public static final String KEY_TITLE = "title";

	private LinearLayout action_lijian, action_title;
	private ActionFourGridViewAdapter yLikeGridViewAdapter;
	private ActionFourBean actionFourBean;
	private GridView actionfour_gridview;
	private ItemClickEvent listener;
	private InnerListView actionfour_listView;
	private MyHandler handler;
	private ActionFourListAdapter actionFourListAdapter;
	private ScrollView action_main;

	@Override
	protected void initialize() {
		mHasTitle = true;
		mShowBody = true;
		mHasNavigateBar = true;
		mHideTitleBar = true;
		mIsTop = true;
		pageIndex = "027";
	}

	@Override
	protected View createScrollBody() {
		// The inflated layout holds every view this class touches later; the references are cached
		// here so the data and click code can reach them.
		LinearLayout viewGroup = (LinearLayout) getLayoutInflater().inflate(
				R.layout.actionfour_activity, null);
		actionfour_listView = (InnerListView) viewGroup
				.findViewById(R.id.actionfour_listView);
		actionfour_gridview = (GridView) viewGroup
				.findViewById(R.id.actionfour_gridview);
		action_main = (ScrollView) viewGroup.findViewById(R.id.action_main);
		action_lijian = (LinearLayout) viewGroup.findViewById(R.id.action_lijian);
		action_title=(LinearLayout) viewGroup.findViewById(R.id.action_title);
		return viewGroup;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		super.process(savedInstanceState);
		setTitleInfo(R.string.title_action);
		handler = new MyHandler();
		// The request starts before the list listener is attached; taps can only reach the
		// listener once the list has rows.
		getdata();
		actionfour_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The listener reads actionFourBean, which is set only in inflateContentViews. Any
				// exception here, such as a null bean or a position outside topicList, is printed
				// and the tap does nothing.
				try {
					HashMap<String, String> map = new HashMap<String, String>();
					// The analytics event carries the tapped topic's title under "activity_list"
					// and is sent before navigation starts.
					map.put("activity_list",
							actionFourBean.topicList.get(position).title);
					MobclickAgent.onEvent(ActionFourActivity.this,
							"20021", map);
					// Each navigation argument comes from the same topicList entry: target
					// function id, parament, title and id.
					startActivityNew(
							actionFourBean.topicList.get(position).targetfunctionid,
							actionFourBean.topicList.get(position).parament, null,
							actionFourBean.topicList.get(position).title,
							ActionFourActivity.this, 0, null,
							actionFourBean.topicList.get(position).id);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void inflateContentViews(Object item) {
		super.inflateContentViews(item);
		if (item instanceof ActionFourBean) {
			// The main scroll view is made visible only once a bean has arrived.
			action_main.setVisibility(View.VISIBLE);
			this.actionFourBean = (ActionFourBean) item;
			actionFourListAdapter = new ActionFourListAdapter(this,
					actionFourBean.topicList,mDisplayMetrics,windowsWidth);
			actionfour_listView.setAdapter(actionFourListAdapter);
			// The grid setup is not run inline. It goes through MyHandler, which is bound to the
			// looper of the thread that created it in process, so it runs on a later pass of that
			// queue.
			Message msg = Message.obtain();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void onClickClient(View v) {
	}

	/**
	 * Starts from the map returned by Tools.getDefaultMap and adds the method, version and fid
	 * fields. The cast requires that map to be a HashMap.
	 */
	private void getdata() {
		HashMap<String, String> data = (HashMap<String, String>) Tools
				.getDefaultMap(this);
		data.put("method", "product.gettopicinfo");
		data.put("ver", "3.0");
		data.put("fid", "02-002-30000-027-000");
		mRequestTask = new DataRequestTask(this);
		mRequestTask.execute(4, 2, ActionFourParser.class, data);
	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A null or empty hotproductList hides both the strip and its title, and no grid
				// adapter is set.
				if (actionFourBean.hotproductList != null
						&& actionFourBean.hotproductList.size() != 0) {
					action_lijian.setVisibility(View.VISIBLE);
					action_title.setVisibility(View.VISIBLE);
					// Width is item count times a quarter of the screen, so all items fit in one
					// row. With windowsWidth 1080 and 6 products that is 6 × 270 = 1620. Height
					// uses integer steps left to right: 1080*240 = 259200, /4 = 64800, /150 = 432.
					// Adding 10*density (30 at density 3) gives 462.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							actionFourBean.hotproductList.size()
									* (windowsWidth / 4),
							(int) ((windowsWidth * 240 / 4 / 150 + 10 * mDisplayMetrics.density)));
					actionfour_gridview.setLayoutParams(params);
					actionfour_gridview.setColumnWidth(windowsWidth / 4); // 设置列表项宽
					actionfour_gridview.setHorizontalSpacing(0); // 设置列表项水平间距
					// NO_STRETCH keeps each column at exactly windowsWidth/4. Setting the column
					// count to the list size keeps every product in a single row.
					actionfour_gridview.setStretchMode(GridView.NO_STRETCH);
					actionfour_gridview
							.setNumColumns(actionFourBean.hotproductList.size());
					yLikeGridViewAdapter = new ActionFourGridViewAdapter(
							ActionFourActivity.this,
							actionFourBean.hotproductList, windowsWidth / 4);
					listener = new ItemClickEvent();
					actionfour_gridview.setAdapter(yLikeGridViewAdapter);
					actionfour_gridview.setOnItemClickListener(listener);
				} else {
					action_lijian.setVisibility(View.GONE);
					action_title.setVisibility(View.GONE);
				}
				break;
			}
		}
	}

	/**
	 * Handles taps on the hot-product grid. It logs event "20020" with the product name, then
	 * opens that product by its itemcode.
	 */
	private class ItemClickEvent implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("product", actionFourBean.hotproductList.get(position).name);
			MobclickAgent.onEvent(ActionFourActivity.this,
					"20020", map);
			startProduct(ActionFourActivity.this,
					actionFourBean.hotproductList.get(position).itemcode);
		}
	}
}
