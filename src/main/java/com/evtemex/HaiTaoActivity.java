/*
 * Shows a topic page built from server data: createHead reads the topicid and titlecontent extras
 * and builds the header, createLinearBody builds an empty scrolling vertical container and
 * registers this activity as the HaitaoUtils listener, and process requests the topic data.
 * inflateContentViews turns the received ActionFiveBean items into views appended to that
 * container, and ClickUtils opens the target page for a clicked item. process reads tar set in
 * createHead, and inflateContentViews adds to Page from createLinearBody.
 */
package com.evtemex;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.bean.ActionFiveBean;
import com.evtemex.http.DataRequestTask;
import com.evtemex.parse.ActionFiveParser;
import com.evtemex.tools.HaitaoUtils;
import com.evtemex.tools.Tools;
import com.evtemex.view.MyScrollView;

import java.util.ArrayList;
import java.util.HashMap;

public class HaiTaoActivity extends BaseActivity implements
		HaitaoUtils.HaitaoListener {

	/**
	 * Topic id from the intent; starts as "" and becomes null when the extra is absent, which is
	 * why process checks both.
	 */
	private String tar = "";

	private ActionFiveBean actionFiveBean;
	public ArrayList<ActionFiveBean.ActionBanner> actionItems;

	private TextView textNext;

	private String title = "";

	private LinearLayout Page;/* Root View的容器 */
	private MyScrollView myScrollView;

	@Override
	protected void initialize() {
		mHasTitle = true;

		mShowBody = true;

		mHasNavigateBar = true;
		mIsConnectNet = false;
		this.mHideTitleBar = true;
	}

	// 设置标题栏
	@Override
	protected View createHead() {
		RelativeLayout appHeadRlyt = (RelativeLayout) getLayoutInflater()
				.inflate(R.layout.app_head, null);
		TextView titleTV;
		ImageView textBack;
		titleTV = (TextView) appHeadRlyt.findViewById(R.id.title);
		textBack = (ImageView) appHeadRlyt.findViewById(R.id.textBack);
		textNext = (TextView) appHeadRlyt.findViewById(R.id.textNext);

		if (getIntent() != null) {
			tar = getIntent().getStringExtra("topicid");
			title = getIntent().getStringExtra("titlecontent");
		}

		titleTV.setText(title);

		textBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		return appHeadRlyt;
	}

	// 自定义body 视图
	@Override
	protected View createLinearBody() {

		myScrollView = new MyScrollView(this);
		myScrollView.setVerticalScrollBarEnabled(false);

		Page = new LinearLayout(this);
		Page.setOrientation(LinearLayout.VERTICAL);
		// The cast binds to density before the multiply, so density 1.5 gives 1 * 20 = 20 px of
		// bottom padding, not 30.
		Page.setPadding(0, 0, 0, (int) mDisplayMetrics.density * 20);
		// Registers this activity as the HaitaoListener, whose ClickUtils method below handles
		// clicks by view id.
		HaitaoUtils.setHaitaoListener(this);
		myScrollView.addView(Page);

		return myScrollView;
	}

	// 自定义业务
	@Override
	protected void process(Bundle savedInstanceState) {
		super.process(savedInstanceState);

		// 没有传入专题id时请求默认专题
		if (tar != null && !tar.equals("")) {
			getdata(tar);
		}
		else {
			getdata("02-002-30000-040-000");
		}

	}

	// 铺获取到的数据
	@Override
	public void inflateContentViews(Object data) {

		super.inflateContentViews(data);
		try {
			// Any other result type is ignored; a bean's items are scanned in list order and views
			// are appended in that order.
			if (data instanceof ActionFiveBean) {

				actionFiveBean = (ActionFiveBean) data;

				actionItems = actionFiveBean.ActionItems;

				for (int i = 0; i < actionItems.size(); i++) {
					// Only page areas "2013" and "2012" produce views; other area codes are
					// skipped. A null apppagearea or sublist throws here, and the catch below ends
					// the loop, so later items are not added.
					if (actionItems.get(i).apppagearea.equals("2013")) {

						System.out.println("maintheme========="
								+ actionItems.get(i).sublist.size());
						Page.addView(HaitaoUtils.getInstance(this).getHeadView(
								this, mDisplayMetrics,
								windowsWidth, actionItems.get(i).sublist, 300));

					}
					if (actionItems.get(i).apppagearea.equals("2012")) {
						System.out.println("newexpress========="
								+ actionItems.get(i).sublist.size());
						Page.addView(HaitaoUtils
								.getInstance(
										this)
								.getOtherThirdImageView(
										this,
										mDisplayMetrics,
										windowsWidth,
										actionItems.get(i).sublist,
										HaitaoUtils.haitao_otherID1));

					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onClickClient(View v) {
	}

	/*
	 * 根据专题id请求专题数据
	 */
	private void getdata(String fid) {

		// The default request map gets the method name, version and topic id; the cast throws
		// ClassCastException unless getDefaultMap returns a HashMap.
		HashMap<String, String> data = (HashMap<String, String>) Tools.getDefaultMap(this);
		data.put("method", "product.gettopicinfo");
		data.put("ver", "3.0");
		data.put("fid", fid);

		// A fresh DataRequestTask is made for each call and kept in mRequestTask, with
		// ActionFiveParser named as the parser for the response.
		mRequestTask = new DataRequestTask(this);
		mRequestTask.execute(4, 2, ActionFiveParser.class, data);

	}

	/**
	 * 根据不同版块id，更改相应的跳转
	 */
	@Override
	public void ClickUtils(View v, int position, ArrayList<ActionFiveBean.ActionBanner1> data,
			int type) {

		// Every branch makes the same startActivityNew call with the item's targetfunctionid,
		// parament (passed twice), title and id. The branches are separate ifs, so an id equal to
		// several constants starts one activity per match; position must index into data.
		if (v.getId() == HaitaoUtils.haitao_headID) {

			startActivityNew(data.get(position).targetfunctionid,
					data.get(position).parament, data.get(position).parament,
					data.get(position).title, HaiTaoActivity.this, 0, null,
					data.get(position).id);

		}
		if (v.getId() == HaitaoUtils.haitao_secondID1) {

			startActivityNew(data.get(position).targetfunctionid,
					data.get(position).parament, data.get(position).parament,
					data.get(position).title, HaiTaoActivity.this, 0, null,
					data.get(position).id);

		}
		if (v.getId() == HaitaoUtils.haitao_secondID2) {

			startActivityNew(data.get(position).targetfunctionid,
					data.get(position).parament, data.get(position).parament,
					data.get(position).title, HaiTaoActivity.this, 0, null,
					data.get(position).id);

		}
		if (v.getId() == HaitaoUtils.haitao_secondID3) {

			startActivityNew(data.get(position).targetfunctionid,
					data.get(position).parament, data.get(position).parament,
					data.get(position).title, HaiTaoActivity.this, 0, null,
					data.get(position).id);

		}
		if (v.getId() == HaitaoUtils.haitao_secondID4) {

			startActivityNew(data.get(position).targetfunctionid,
					data.get(position).parament, data.get(position).parament,
					data.get(position).title, HaiTaoActivity.this, 0, null,
					data.get(position).id);

		}
		if (v.getId() == HaitaoUtils.haitao_otherID1) {

			startActivityNew(data.get(position).targetfunctionid,
					data.get(position).parament, data.get(position).parament,
					data.get(position).title, HaiTaoActivity.this, 0, null,
					data.get(position).id);

		}
		if (v.getId() == HaitaoUtils.haitao_otherID2) {

			startActivityNew(data.get(position).targetfunctionid,
					data.get(position).parament, data.get(position).parament,
					data.get(position).title, HaiTaoActivity.this, 0, null,
					data.get(position).id);

		}
		if (v.getId() == HaitaoUtils.haitao_otherID3) {

			startActivityNew(data.get(position).targetfunctionid,
					data.get(position).parament, data.get(position).parament,
					data.get(position).title, HaiTaoActivity.this, 0, null,
					data.get(position).id);

		}

	}

}
