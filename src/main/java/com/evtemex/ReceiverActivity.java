/*
 * An activity that keeps BaseActivity's creation path and leaves its initialize and click hooks
 * empty, adding no behavior of its own.
 */
package com.evtemex;

import android.os.Bundle;
import android.view.View;

public class ReceiverActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	
	@Override
	protected void initialize() {
		
	}

	@Override
	protected void onClickClient(View v) {
		
	}

}
