/*
 * About screen showing the app version. Its back button logs a "GoBack" click through TBSUtil
 * before finishing. A hidden gesture on the logo flips LogUtil's forced-logging flag. The logo
 * listener keeps its tap count and last tap time in instance fields, so the state lasts for the
 * life of the activity.
 */
package com.evtemex.activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.ui.view.TopBar;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.StatusBarUtil;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.ut.TBSUtil;

import java.util.Properties;


public class AboutActivity extends ScrollActivity {

    private TextView appVersion;

    private TopBar topBar;

    /**
     * Count of consecutive quick taps on the logo; any slow tap resets it to 0.
     */
    private int mSecretNumber = 0;

    /**
     * Longest gap, in milliseconds, for a tap to count as quick.
     */
    private static final long MIN_CLICK_INTERVAL = 600;

    private long mLastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setNeedImmerse(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        initViews();
        StatusBarUtil.setStatusBarColor(this,getResources().getColor(R.color.white));
    }

    private void initViews() {
        //topbar
        topBar = (TopBar) findViewById(R.id.about_topbar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClickedWithLocation(AboutActivity.this, "GoBack", new Properties());
                finish();
            }
        });
        topBar.setTitle("关于");
        appVersion = (TextView) findViewById(R.id.versionName);
        appVersion.setText("版本:v" + CommonUtil.getVersionName(this));

        // eight quick taps on the logo toggle forced logging
        findViewById(R.id.logoImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // uptimeMillis is monotonic, so changes to the wall clock cannot fake or break the
                // gesture.
                long now = SystemClock.uptimeMillis();
                long interval = now - mLastClickTime;
                mLastClickTime = now;
                // The first tap after opening compares against 0, so it is slow and resets the
                // count. The flag flips on the eighth tap that follows its predecessor within 600
                // ms. Extra quick taps push the count past 8 without flipping again until a slow
                // tap resets it.
                if (interval < MIN_CLICK_INTERVAL) {
                    mSecretNumber++;
                    if (8 == mSecretNumber) {

                        // The toast is chosen from the state before the flip, so it names the new
                        // state: "关闭日志" when turning logging off, "打开日志" when turning it on.
                        if (LogUtil.isForceEnabled()) {
                            ViewUtil.showToast("关闭日志");
                        }else{
                            ViewUtil.showToast("打开日志");
                        }
                        LogUtil.setForceEnabled(!LogUtil.isForceEnabled());
                    }

                } else {
                    mSecretNumber = 0;
                }
            }
        });
    }

}
