/*
 * Shows a small management screen with a top bar titled "管理" and one entry area. Both the back
 * arrow and the area are routed to this activity's onClick, which logs a tracking event and then
 * either finishes or opens the blocked-chat list.
 */
package com.evtemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evtemex.R;
import com.evtemex.ui.view.TopBar;
import com.evtemex.utils.ut.TBSUtil;

import java.util.Properties;

public class MiaodaManagerActivity extends ScrollActivity {

    private TopBar topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miaoda_manager);
        initViews();
    }

    @Override
    public String getUTPageName() {
        return "Page_MTalksManage";
    }

    private void initViews() {
        topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        // The activity itself is the listener, so onClick tells the two views apart by id.
        topBar.getIvLeftParent().setOnClickListener(this);
        topBar.setTitle("管理");

        findViewById(R.id.manager_area).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_left_parent) {
            TBSUtil.ctrlClickedWithLocation(this, "GoBack", new Properties());
            finish();
        } else if (v.getId() == R.id.manager_area) {
            TBSUtil.ctrlClickedWithLocation(this, "MutesManage", new Properties());
            startActivity(new Intent(this, ChatShieldListActivity.class));
        }
    }
}
