package com.evtemex.bi.android;

import android.app.Activity;

/**
 * Subclasses report page start and end to EvtemexBiAgent on every resume and pause.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
		EvtemexBiAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		EvtemexBiAgent.onPause(this);
	}

}
