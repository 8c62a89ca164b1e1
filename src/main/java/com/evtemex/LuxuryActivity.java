/*
 * Shows a list of topic items fetched from the server and opens a product list for the tapped
 * item. process sets the title and click listener, then getdata sends the request;
 * inflateContentViews later receives a LuxuryBean, stores its items and binds them to the list.
 * The click handler indexes the same luxuryItems field, so rows and items stay aligned by
 * position.
 */
package com.evtemex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.evtemex.adapter.LuxuryNewAdapter;
import com.evtemex.bean.LuxuryBean;
import com.evtemex.http.DataRequestTask;
import com.evtemex.http.ErrorInfo;
import com.evtemex.parse.LuxuryParse;
import com.evtemex.tools.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class LuxuryActivity extends BaseActivity
{
	private ListView luxury_new_list;
	private LuxuryNewAdapter luxuryNewAdapter;
	Intent intent;
	/**
	 * Filled only by inflateContentViews; the click handler reads it by row index, so it must hold
	 * the list the adapter was built from.
	 */
	ArrayList<LuxuryBean.LuxuryItem> luxuryItems;
	TextView textShoswTv;
	
	@Override
	protected void initialize()
	{
		mHideInfoBar = false;
		mHideTitleBar = true;
		mHasTitle = true;
		mHasNavigateBar = true;
		mShowBody = true;
		mIsTop = false;
		pageIndex = "006";
	}

	@Override
	protected View createLinearBody()
	{
		RelativeLayout luxury_body = (RelativeLayout) getLayoutInflater().inflate(R.layout.luxury_new_body, null);
		luxury_new_list = (ListView) luxury_body.findViewById(R.id.luxury_new_list);
		return luxury_body;
	}

	@Override
	protected void onClickClient(View v)
	{

	}

	@Override
	protected void process(Bundle savedInstanceState)
	{
		setTitleInfo(R.string.title_mingpin);
		
		luxury_new_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int postion,
					long id)
			{
				 if (postion >= 0)
				 {
					// Row position maps straight to an item index because the adapter was created
					// from this same list.
					LuxuryBean.LuxuryItem luxuryItem = luxuryItems.get(postion);
					HashMap<String, String> purchase = new HashMap<String, String>();
					purchase.put("activity_list", luxuryItem.title);
					MobclickAgent.onEvent(LuxuryActivity.this, "20019", purchase);
				 
					 HashMap<String, Object> maps = new HashMap<String, Object>();
					 maps.put("brand_id", luxuryItem.parament);
					
					 Intent intent = new Intent(LuxuryActivity.this,ProductListActivity.class);
					 // extras is a member inherited from the base class, not a fresh Bundle; these
					 // three keys are overwritten on every click.
					 extras.putString("from", "limitbuy");
					 extras.putString("searchCondition", luxuryItem.parament);
					 extras.putString("titleContent",luxuryItem.title);
					 intent.putExtras(extras);
					 startActivity(intent);
				 }
			}	
		});
		
		getdata();
	}
	
	@Override
	public void inflateContentViews(Object obj)
	{
		LuxuryBean luxuryBean = (LuxuryBean) obj;
		luxuryItems = luxuryBean.LuxuryItems;
		// A null or empty list leaves the adapter unset, so the list shows nothing, even though
		// luxuryItems was replaced above.
		if(luxuryItems != null && luxuryItems.size() > 0){
			luxuryNewAdapter = new LuxuryNewAdapter(LuxuryActivity.this, luxuryItems, mDisplayMetrics, windowsWidth);
			luxury_new_list.setAdapter(luxuryNewAdapter);
		}
	}

	private void getdata()
	{
		HashMap<String, String> dataMap = (HashMap<String, String>) Tools.getDefaultMap(this);
		// Base parameters come from Tools.getDefaultMap; method, ver and fid are added on top, and
		// the reply is parsed by LuxuryParse.
		dataMap.put("method", "product.gettopicinfo");
		dataMap.put("ver", "3.0");
		dataMap.put("fid", "02-002-30000-006-000");
		mRequestTask = new DataRequestTask(this);
		mRequestTask.execute(4, 2, LuxuryParse.class, dataMap);

	}

	@Override
	protected void dialogClick(ErrorInfo errorInfo)
	{
		// Only error code 7 closes the screen; other errors leave it open.
		if (errorInfo.errorCode == 7)
		{
			finish();
		}
	}
	
}
