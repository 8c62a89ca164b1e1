/*
 * Shows the signed-in user's waybill list. process reads the stored user id and sends a
 * MobclickAgent event. createLinearBody inflates the layout and keeps its ListView. requestNetData
 * sends an "order.waybilllist" request through DataRequestTask with DisPatchInfoParser, and the
 * parsed result arrives in inflateContentViews, which binds it to the list. requestNetData reads
 * userId, so process must have run before it.
 */
package com.evtemex;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.evtemex.adapter.DisPatchInfoAdapter;
import com.evtemex.bean.DisPatchInfoBean;
import com.evtemex.http.DataRequestTask;
import com.evtemex.http.ErrorInfo;
import com.evtemex.parse.DisPatchInfoParser;
import com.evtemex.tools.Constant;
import com.evtemex.tools.Tools;

import java.util.HashMap;
import java.util.Map;

public class DisPatchInfoActivity extends BaseActivity{

	private String userId;
	private ListView listView;
	
	@Override
	protected void onClickClient(View view) {
		
	}

	@Override
	protected void initialize() {
	    mHasTitle = true;
	    mShowBody = true;
	    mHasNavigateBar=true;
	    mIsConnectNet = false;
	    mHideTitleBar = true;
	    
	}
	
	@Override
	protected void process(Bundle savedInstanceState) {
		super.process(savedInstanceState);
		
		setTitleInfo(R.string.title_wuliu);
		// Falls back to an empty string when no user id is stored, so the request still carries a
		// userId entry.
		userId = pref.getString(Constant.USER_USERID, "");

		HashMap<String, String> mHashMap = new HashMap<String, String>();
		mHashMap.put("myaccount", getString(R.string.logistics_query));
		MobclickAgent.onEvent(this, "10116",mHashMap);
		
	}
	
	@Override
	protected View createLinearBody() {
		RelativeLayout body =(RelativeLayout) getLayoutInflater().inflate(R.layout.dispatchinfoactivity, null);
		listView = (ListView)body.findViewById(R.id.dispatch_list);
		listView.setDividerHeight(20);
		return body;
	}
	
	
	
	@Override
	protected void requestNetData() {
		DisplayMetrics MyMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(MyMetrics);
		Map<String, String> map = Tools.getDefaultMap(DisPatchInfoActivity.this);
		map.put("method", "order.waybilllist");
		map.put("userId", userId);
		mRequestTask = new DataRequestTask(this);
		mRequestTask.execute(4, 2, DisPatchInfoParser.class, map);

	}

	@Override
	public void inflateContentViews(Object item) {
		// Results of any other type are ignored, and the list keeps whatever adapter it had.
		if (item instanceof DisPatchInfoBean) {
			DisPatchInfoBean disPatchInfoBean = (DisPatchInfoBean) item;
			DisPatchInfoAdapter disPatchInfoAdapter = new DisPatchInfoAdapter(this, disPatchInfoBean.DisPatchInfoList);
			listView.setAdapter(disPatchInfoAdapter);
		}
		
	}
	
	@Override
	protected void dialogClick(ErrorInfo mErrorInfo) {
		// Any click on an error dialog closes the screen rather than retrying the request.
		finish();
	}

}
