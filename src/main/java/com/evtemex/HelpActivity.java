/*
 * Opens the help page in the shared web view screen. initialize sets the base class display flags
 * with no network check. process then puts the help URL and title into the launch intent, calls
 * the base process and logs a Umeng event.
 */
package com.evtemex;

import android.content.Intent;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.evtemex.common.HomeTab;
import com.evtemex.html5.ui.base.BaseWebviewActivity;
import com.evtemex.tools.Constant;

import java.util.HashMap;

public class HelpActivity extends BaseWebviewActivity {

    
    @Override
    protected void initialize() {
        this.mHideTitleBar = true;
        this.mHasTitle = true;
        this.mShowBody = true;
        this.mHasNavigateBar = true;
        this.mIsConnectNet = false;
        homeTab = HomeTab.MYYINTAI;
    }
    
    @Override
    protected void process(Bundle savedInstanceState) {
        // Runs before super.process so the URL and title extras are already in the intent when the
        // base process runs.
        initHelpData();
        super.process(savedInstanceState);
        HashMap<String, String> mapHash = new HashMap<String, String>();
		mapHash.put("myaccount", this.getString(R.string.help));
		MobclickAgent.onEvent(this, "10116", mapHash);
    }
    
    /**
     * 设置帮助页面的加载地址和标题
     */
    private void initHelpData() {
        Intent intent = getIntent();
        if (intent == null) {
            intent = new Intent();
            setIntent(intent);
        }
        
        getIntent().putExtra(LOADURL_INTENT_KEY,Constant.HELP_URL);
        getIntent().putExtra(TITLECONTENT_INTENT_KEY, getString(R.string.title_help));
    }
}
