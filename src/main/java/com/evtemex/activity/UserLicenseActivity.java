/*
 * Shows the user license screen with only the back button visible in the top bar; that button logs
 * a "GoBack" event through TBSUtil and finishes.
 */
package com.evtemex.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.evtemex.R;
import com.evtemex.ui.view.TopBar;
import com.evtemex.utils.ut.TBSUtil;

import java.util.Properties;

public class UserLicenseActivity extends ScrollActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_license);
        TopBar topBar = (TopBar) findViewById(R.id.l_user_license_top_bar);
        topBar.setTopBarItemVisible(true, false ,false ,false ,false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClickedWithLocation(UserLicenseActivity.this, "GoBack", new Properties());
                finish();
            }
        });

        topBar.setTitle("用户协议");
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen explicitly and is still passed to super, whose default
		// back handling also finishes the activity.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
