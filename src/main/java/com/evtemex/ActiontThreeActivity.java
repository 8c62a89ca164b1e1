/*
 * Shows a topic page with two sections. Each section has a header image and a grid of modules
 * whose cells use different widths. The topic id and title come from the launching Intent, and
 * requestNetData sends a signed request naming only the method and topic id. inflateContentViews
 * hands the bean's two sub-beans to createTopicsOne and createTopicsTwo. Each builder sizes and
 * loads its header, and wires the header and grid taps to startNewActivity with the tapped entry's
 * type and type_argu.
 */
package com.evtemex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtemex.adapter.ActionThreeAdapter;
import com.evtemex.bean.ActionThreeBean;
import com.evtemex.http.DataRequestTask;
import com.evtemex.parse.ActionThreeParser;
import com.evtemex.tools.Constant;
import com.evtemex.tools.DisplayImageOptionsUtils;
import com.evtemex.tools.SignTool;
import com.evtemex.tools.Tools;
import com.evtemex.view.MyGridView;

import java.util.HashMap;

/**
 * 专题样式3
 * 
 */
public class ActiontThreeActivity extends BaseActivity {

	private ImageView titlegroupOneImageview, titlegroupTwoImageview;
	private MyGridView titlegroupOneGridView, titlegroupTwoGridView;
	private ActionThreeBean actionThreeBean;
	private String topicid, titlecontent;
	private float width, height;

	@Override
	protected void initialize() {
		mHasTitle = true;
		mShowBody = true;
		mHasNavigateBar = true;
		mHideTitleBar = true;
		pageIndex = "028";
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		super.process(savedInstanceState);
		Intent intent = getIntent();
		topicid = intent.getStringExtra("topicid");
		titlecontent = getIntent().getStringExtra(
				"titlecontent");
		setTitleInfo(titlecontent);
		// Both header images use this size: the screen width less 30 density-scaled pixels, with a
		// 27:7 ratio. For example, 1080 wide at density 3 gives 990 × about 256.
		width = windowsWidth - 30 * Constant.density;
		height = 7 * width / 27;
	}

	@Override
	protected View createScrollBody() {
		LinearLayout decorView = (LinearLayout) getLayoutInflater().inflate(
				R.layout.actionthree_activity, null);
		titlegroupOneImageview = (ImageView) decorView
				.findViewById(R.id.actionthree_titlegroup_one_imageview);
		titlegroupTwoImageview = (ImageView) decorView
				.findViewById(R.id.actionthree_titlegroup_two_imageview);
		titlegroupOneGridView = (MyGridView) decorView
				.findViewById(R.id.actionthree_titlegroup_one_lily);
		titlegroupTwoGridView = (MyGridView) decorView
				.findViewById(R.id.actionthree_titlegroup_two_lily);
		linteater();
		return decorView;
	}

	private void linteater() {

	}

	@Override
	public void inflateContentViews(Object item) {
		if (item instanceof ActionThreeBean) {
			actionThreeBean = (ActionThreeBean) item;
			// Each section is built only from its own sub-bean, first section one and then section
			// two.
			createTopicsOne(actionThreeBean.topicsOneBean);
			createTopicsTwo(actionThreeBean.topicsTwoBean);
		}
	}

	private void createTopicsOne(
			final ActionThreeBean.TopicsOneBean topicsOneBean) {
		// Cells in the first grid get half the inner width; with an inner width of 990 that is
		// 495.
		float widthBig = (windowsWidth - 30 * Constant.density) / 2;
		titlegroupOneImageview.setLayoutParams(new LinearLayout.LayoutParams(
				(int) width, (int) height));
		ImageLoader.getInstance().displayImage(
				topicsOneBean.titleGroupOneBean.imageurl,
				titlegroupOneImageview,
				DisplayImageOptionsUtils.getGeneralBigImageOptions(this));
		// The listener captures the final topicsOneBean passed in, so taps use the bean from the
		// latest call.
		titlegroupOneImageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startNewActivity(0, topicsOneBean.titleGroupOneBean.type,
						topicsOneBean.titleGroupOneBean.type_argu,
						ActiontThreeActivity.this,
						0, null);
			}
		});
		ActionThreeAdapter actiontThreeOneAdapter = new ActionThreeAdapter(
				this, topicsOneBean.modulesOneBeanlist, widthBig);
		titlegroupOneGridView.setAdapter(actiontThreeOneAdapter);
		titlegroupOneGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Grid taps are resolved by position in modulesOneBeanlist, the same list
						// the adapter was given.
						startNewActivity(
								0,
								topicsOneBean.modulesOneBeanlist.get(position).type,
								topicsOneBean.modulesOneBeanlist.get(position).type_argu,
								ActiontThreeActivity.this,
								0, null);
					}
				});

	}

	private void createTopicsTwo(
			final ActionThreeBean.TopicsTwoBean topicsTwoBean) {
		// Cells in the second grid get a quarter of the inner width; with an inner width of 990
		// that is 247.5 as a float.
		float widthSmall = (windowsWidth - 30 * Constant.density) / 4;
		titlegroupTwoImageview.setLayoutParams(new LinearLayout.LayoutParams(
				(int) width, (int) height));
		ImageLoader.getInstance().displayImage(
				topicsTwoBean.titleGroupTwoBean.imageurl,
				titlegroupTwoImageview,
				DisplayImageOptionsUtils.getGeneralBigImageOptions(this));
		titlegroupTwoImageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startNewActivity(0, topicsTwoBean.titleGroupTwoBean.type,
						topicsTwoBean.titleGroupTwoBean.type_argu,
						ActiontThreeActivity.this,
						0, null);
			}
		});
		ActionThreeAdapter actiontThreeOneAdapter = new ActionThreeAdapter(
				this, topicsTwoBean.modulesTwoBeanList, widthSmall);
		titlegroupTwoGridView.setAdapter(actiontThreeOneAdapter);
		titlegroupTwoGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Resolved by position in modulesTwoBeanList, the list this grid's adapter
						// was built from.
						startNewActivity(
								0,
								topicsTwoBean.modulesTwoBeanList.get(position).type,
								topicsTwoBean.modulesTwoBeanList.get(position).type_argu,
								ActiontThreeActivity.this,
								0, null);
					}
				});
	}

	@Override
	protected void requestNetData() {
		HashMap<String, String> data = (HashMap<String, String>) Tools
				.getDefaultMap(this);
		data.put("method", "products.specialtopic.stylethree");
		data.put("id", topicid);
		data.put("ver", "2.1");
		// The signature input holds only method and id, with data passed alongside; sign is added
		// to data after it is computed.
		HashMap<String, String> paramOther = new HashMap<String, String>();
		paramOther.put("method", "products.specialtopic.stylethree");
		paramOther.put("id", topicid);
		String sign = SignTool.getSign(paramOther, data, this);
		data.put("sign", sign);
		mRequestTask = new DataRequestTask(this);
		mRequestTask.execute(4, 2, ActionThreeParser.class, data);
	}

	@Override
	protected void onClickClient(View v) {

	}
}
