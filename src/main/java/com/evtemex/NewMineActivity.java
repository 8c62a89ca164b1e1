/*
 * Shows a screen whose body is a pull-to-refresh scroll view that can only be pulled down from the
 * start. A pull posts a delayed message, and the handler then ends the refresh, so the indicator
 * shows for about a second and no data is loaded. createLinearBody inflates the layout and fills
 * the view fields, and process reads animScrollView, so it depends on createLinearBody having run
 * first.
 */
package com.evtemex;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evtemex.common.HomeTab;
import com.evtemex.module.aosp.pulltorefresh.PullToRefreshAnimScrollView;
import com.evtemex.module.aosp.pulltorefresh.PullToRefreshBase;
import com.evtemex.view.PullAnimationScrollView;

public class NewMineActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2{
	
	private PullToRefreshAnimScrollView pullToRefreshAnimScrollView = null;
	private PullAnimationScrollView    animScrollView = null;
	private View                       rootView = null;
	/**
	 * Ignores msg.what and ends the refresh for any message it receives.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			pullToRefreshAnimScrollView.onRefreshComplete();
		};
	};

	@Override
	protected void initialize() {
		mHasTitle = true;
		mShowBody = true;
		mHasNavigateBar =false;
		mIsConnectNet=false;
		mHideTitleBar= true;
		homeTab = HomeTab.MYYINTAI;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		super.process(savedInstanceState);
		setTitleInfo(R.string.title_aboutyintai);
		animScrollView.setHeaderDefaultVisiable(false);
		
	}

	@Override
	protected View createLinearBody() {
		rootView = getLayoutInflater().inflate(R.layout.myyintai_home, null);
		
		pullToRefreshAnimScrollView = (PullToRefreshAnimScrollView)rootView.findViewById(R.id.myyintai_pulltorefresh);
		animScrollView = pullToRefreshAnimScrollView.getRefreshableView();
		// PULL_FROM_START means only pull-down gestures reach this listener, which is why
		// onPullUpToRefresh can stay empty.
		pullToRefreshAnimScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullToRefreshAnimScrollView.setOnRefreshListener(this);
		
		return rootView;
	}
	
	@Override
	protected void onClickClient(View v) {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// The handler does not read the value 10; the 1000 ms delay is what keeps the refresh
		// indicator visible before onRefreshComplete.
		handler.sendEmptyMessageDelayed(10, 1000);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		
	}

}
