/*
 * Shows a "more" menu with four rows. Clicking help, feedback or about logs an analytics event and
 * opens that screen, and help also gets a "fromAcount" flag in its extras. The fourth row only
 * logs a BI event and opens nothing. The screen shows the navigation bar with the MYYINTAI tab.
 */
package com.evtemex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.common.HomeTab;

public class MoreOtherActivity extends BaseActivity {

    private LinearLayout help_layout;
    private LinearLayout fankui_layout;
    private LinearLayout about_layout;
    private LinearLayout haoping_layout;

    @Override
    protected void initialize() {
        mHasTitle = true;
        mShowBody = true;
        mHasNavigateBar = true;
        mIsConnectNet = false;
        mHideTitleBar = true;
        // Marks which tab of the navigation bar this screen belongs to.
        homeTab = HomeTab.MYYINTAI;

    }

    @Override
    protected void process(Bundle savedInstanceState) {
        setTitleInfo(R.string.title_more);
    }

    @Override
    protected View createLinearBody() {
        LinearLayout moreActivityRlyt = (LinearLayout) getLayoutInflater().inflate(R.layout.more_about, null);
        help_layout = (LinearLayout) moreActivityRlyt.findViewById(R.id.help_layout);
        // This activity is the click listener for all four rows, and onClickClient tells them
        // apart by view id.
        help_layout.setOnClickListener(this);
        fankui_layout = (LinearLayout) moreActivityRlyt.findViewById(R.id.fankui_layout);
        fankui_layout.setOnClickListener(this);
        about_layout = (LinearLayout) moreActivityRlyt.findViewById(R.id.about_layout);
        about_layout.setOnClickListener(this);
        haoping_layout = (LinearLayout) moreActivityRlyt.findViewById(R.id.haoping_layout);
        haoping_layout.setOnClickListener(this);
        return moreActivityRlyt;
    }

    @Override
    protected void onClickClient(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
        case R.id.help_layout:
            MobclickAgent.onEvent(this, "20066");
            // Help gets fromAcount=true through the inherited extras bundle.
            extras.putBoolean("fromAcount", true);
            intent.putExtras(extras);
            intent.setClass(this, HelpActivity.class);
            startActivity(intent);
            break;
        case R.id.fankui_layout:
            MobclickAgent.onEvent(this, "20067");
            intent.setClass(this, FeedbackActivity.class);
            startActivity(intent);
            break;
        case R.id.about_layout:
            MobclickAgent.onEvent(this, "20068");
            intent.setClass(this, AboutActivity.class);
            startActivity(intent);
            break;
        // This row only records an event and doesn't navigate.
        case R.id.haoping_layout:
            EvtemexBiAgent.onEvent(this, "281201");
            break;
        default:
            break;
        }
    }
}
