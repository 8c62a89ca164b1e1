/*
 * Shows a titled page whose body is a web view activity embedded inside this one. createHead reads
 * the URL and title from the launch extras into fields and sets the title. createLinearBody reuses
 * the launching intent, retargets it at BaseWebviewActivity with that URL and the bottom bar off,
 * and places the started activity's decor view in the frame.
 */
package com.evtemex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evtemex.html5.ui.base.BaseWebviewActivity;
import com.evtemex.tools.YTLog;

public class ViewActivity extends BaseActivity{
    
    public final static String KEY_IMAGEURL = "imageurl";
    
    public final static String KEY_TITLECONTENT = "titlecontent";
    
    private FrameLayout mBoday;
    
    private Intent intent;
    /**
     * Filled in createHead; createLinearBody passes this field, not its local copy, into the
     * forwarded intent.
     */
    private Bundle extras;
    private String imageUrl;
    private String title;
    
    @Override
    protected View createLinearBody() {
        LinearLayout ss = (LinearLayout) getLayoutInflater().inflate(R.layout.base_layout, null);
        mBoday = (FrameLayout) ss.findViewById(R.id.frame);
        try {
            Intent intent = getIntent();
            Bundle extrass = intent.getExtras();
            // This rewrites the activity's own intent object, because getIntent returns that same
            // instance, so later getIntent calls see the new action, class and extras.
            intent.setAction("android.settings.SETTINGS");
            intent.setClass(this, BaseWebviewActivity.class);
            intent.putExtra(BaseWebviewActivity.LOADURL_INTENT_KEY, extrass.getString(KEY_IMAGEURL));
            intent.putExtra(BaseWebviewActivity.BOTTOMBAR_INTENT_KEY, false);
            intent.putExtras(extras);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The embedded activity runs under the id "one", and the frame is cleared first so its
            // decor view is the only child.
            View v = mLocalActivityManager.startActivity("one", intent).getDecorView();
            mBoday.removeAllViews();
            mBoday.addView(v);
        } catch (Exception e) {
            // On any failure the error is logged and the layout is returned with an empty frame.
            YTLog.e(e);
        }
        return ss;
    }
    
    @Override
    protected View createHead() {
        View headerView =  super.createHead();
        try {
            intent = getIntent();
            extras = intent.getExtras();
            imageUrl=extras.getString(KEY_IMAGEURL);
            title=extras.getString(KEY_TITLECONTENT);
        } catch (Exception e) {
            YTLog.e(e);
        }
        // If reading the extras failed, title is still null when it is passed here.
        setTitleInfo(title);
        return headerView;
    }
    
    @Override
    protected void initialize() {
        mHideInfoBar = false;
        mHideTitleBar = true;
        mHasTitle = true;
        mHasNavigateBar = true;
        mShowBody = true;
        mIsConnectNet = false; 
        pageIndex = "032";
    }

    @Override
    protected void onClickClient(View v) {
    }
}
