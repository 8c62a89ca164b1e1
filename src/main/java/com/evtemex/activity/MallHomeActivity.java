/*
 * Shows the mall home screen by placing a MallHomeFragment over the activity's content area,
 * passing it the launch extras with FROM_TAB set to false.
 */
package com.evtemex.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evtemex.R;
import com.evtemex.fragment.MallHomeFragment;
import com.evtemex.nav.NavUrls;
import com.evtemex.utils.StatusBarUtil;

public class MallHomeActivity extends ScrollActivity {
	private MallHomeFragment mHomeFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NavUrls.applyMallIdExtra(getIntent());
		StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.tool_bar_bg));
		mHomeFragment = new MallHomeFragment();
		Bundle bundle = getIntent().getExtras();
		// getExtras() returns a copy of the extras, so this flag reaches only the fragment's
		// arguments and not the intent.
		bundle.putBoolean("FROM_TAB", false);
		mHomeFragment.setArguments(bundle);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Replacing android.R.id.content lets the fragment fill the window without a layout of its
		// own.
		ft.replace(android.R.id.content, mHomeFragment);
		// Unlike commit(), this does not throw if the activity state was already saved; the
		// transaction may then be lost on restore.
		ft.commitAllowingStateLoss();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
