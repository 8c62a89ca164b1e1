/*
 * Shows a topic page with a header image, a grid of modules and an optional button. The topic id
 * and title come from the launching Intent. requestNetData sends one signed request for a single
 * fixed page. inflateContentViews fills the grid, loads the header image and sets up the button
 * from the returned ActionTwoBean. Every tap, on the image, the button or a grid cell, opens a
 * screen through startNewActivity with that entry's type and type_argu.
 */
package com.evtemex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtemex.adapter.ActionTwoAdapter;
import com.evtemex.bean.ActionTwoBean;
import com.evtemex.http.DataRequestTask;
import com.evtemex.view.MyGridView;
import com.evtemex.parse.ActionTwoParser;
import com.evtemex.tools.Constant;
import com.evtemex.tools.DisplayImageOptionsUtils;
import com.evtemex.tools.SignTool;
import com.evtemex.tools.Tools;

import java.util.HashMap;

/**
 * 专题-样式2
 * 
 */
public class ActionTwoActivity extends BaseActivity {
	private MyGridView actionTwoListview;
	private ImageView titlegroupTwoImageview;
	private Button actiontwoButton;
	private ActionTwoAdapter actionTwoAdapter;
	/**
	 * The header image size, computed once when the body is created.
	 */
	private float width, height;
	private ActionTwoBean actionTwoBean;
	private String topicid, titlecontent;

	@Override
	protected void initialize() {
		mHasTitle = true;
		mShowBody = true;
		mHasNavigateBar = true;
		mHideTitleBar = true;
		pageIndex = "027";
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		super.process(savedInstanceState);
		Intent intent = getIntent();
		topicid = intent.getStringExtra("topicid");
		titlecontent = getIntent().getStringExtra(
				"titlecontent");
		setTitleInfo(titlecontent);
	}

	@Override
	protected View createScrollBody() {
		// The header is the screen width minus 30 density-scaled pixels, with a 27:7 aspect ratio.
		// At 1080 wide and density 3 that gives 990, and height 7*990/27 ≈ 256.7, truncated to
		// 256.
		width = windowsWidth - 30 * Constant.density;
		height = 7 * width / 27;
		LinearLayout decorView = (LinearLayout) getLayoutInflater().inflate(
				R.layout.actiontwo_activity, null);
		actionTwoListview = (MyGridView) decorView
				.findViewById(R.id.action_two_brand_gv);
		actiontwoButton = (Button) decorView.findViewById(R.id.actiontwo_button);
		// The button and header image pass this activity as listener; their ids are the ones
		// matched in onClickClient.
		actiontwoButton.setOnClickListener(this);
		titlegroupTwoImageview = (ImageView) decorView
				.findViewById(R.id.titlegroup_two_imageview);
		titlegroupTwoImageview.setLayoutParams(new LinearLayout.LayoutParams(
				(int) width, (int) height));
		titlegroupTwoImageview.setOnClickListener(this);
		actionTwoListview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The cell's ModulesBean is read from the tapped view's tag, not by
						// position, so each grid cell must carry its bean as its tag.
						ActionTwoBean.ModulesBean recommendAdapterData = (ActionTwoBean.ModulesBean) view
								.getTag();
						startNewActivity(0, recommendAdapterData.type,
								recommendAdapterData.type_argu,
								ActionTwoActivity.this,
								0, null);
					}
				});
		return decorView;
	}

	@Override
	public void inflateContentViews(Object item) {
		if (item instanceof ActionTwoBean) {
			this.actionTwoBean = (ActionTwoBean) item;
			actionTwoAdapter = new ActionTwoAdapter(this,
					actionTwoBean.ModulesBeanList);
			actionTwoListview.setAdapter(actionTwoAdapter);
			ImageLoader.getInstance().displayImage(
					actionTwoBean.titleGroupBean.imageurl,
					titlegroupTwoImageview,
					DisplayImageOptionsUtils.getMore19ImageOptions(this));
			// The button takes the first button entry's name. With no entries the button is
			// hidden, which keeps the click handler's get(0) from being reached.
			if (actionTwoBean.ButtonsBeanList.size()>0) {
				actiontwoButton.setText(actionTwoBean.ButtonsBeanList.get(0).name);
			}else {
				actiontwoButton.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void requestNetData() {
		HashMap<String, String> data = (HashMap<String, String>) Tools
				.getDefaultMap(this);
		data.put("method", "products.specialtopic.styletwo");
		data.put("id", topicid);
		// Always asks for page 1 with a display count of 2; this screen does no paging.
		data.put("displaycount", "2");
		data.put("page_index", "1");
		data.put("ver", "2.1");
		HashMap<String, String> paramOther = new HashMap<String, String>();
		paramOther.put("method", "products.specialtopic.styletwo");
		paramOther.put("id", topicid);
		paramOther.put("displaycount", "2");
		paramOther.put("page_index", "1");
		// The signature covers method, id, displaycount and page_index together with data; sign is
		// added to data afterwards.
		String sign = SignTool.getSign(paramOther, data, this);
		data.put("sign", sign);
		mRequestTask = new DataRequestTask(this);
		mRequestTask.execute(4, 2, ActionTwoParser.class, data);
	}

	@Override
	protected void onClickClient(View v) {
		switch (v.getId()) {
		case R.id.titlegroup_two_imageview:
			startNewActivity(0, actionTwoBean.titleGroupBean.type,
					actionTwoBean.titleGroupBean.type_argu,
					ActionTwoActivity.this,
					0, null);
			break;
		// Only reachable when the button is visible, which means ButtonsBeanList has at least one
		// entry.
		case R.id.actiontwo_button:
			startNewActivity(0, actionTwoBean.ButtonsBeanList.get(0).type,
					actionTwoBean.ButtonsBeanList.get(0).type_argu,
					ActionTwoActivity.this,
					0, null);
			break;
		default:
			break;
		}
	}
}
