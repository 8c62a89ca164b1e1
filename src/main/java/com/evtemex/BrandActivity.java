/*
 * Hosts one of two embedded brand screens inside this activity's body. A LocalActivityManager runs
 * BrandIndexActivity or BrandLetterActivity, and the child's window decor view is placed in
 * containLayout. process builds the manager and shows the index screen first, and the lifecycle
 * overrides forward resume, pause and destroy to that manager. The title bar's right button swaps
 * between the two children, and the back key opens HomeActivity instead of finishing.
 */
package com.evtemex;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.evtemex.home.ui.HomeActivity;

public class BrandActivity extends BaseActivity {

    /**
     * Holds at most one child decor view: every swap empties it before adding.
     */
    private ViewGroup containLayout;
    
    private LocalActivityManager manager;
    
    @Override
    protected void initialize() {
        mHideInfoBar = false;
        mHideTitleBar = true;
        mHasTitle = true;
        mHasNavigateBar = true;
        mShowBody = true;
        mIsTop = true;
        mIsConnectNet = false;
    }

    @Override
    protected View createLinearBody() {
        RelativeLayout Brand_body = (RelativeLayout) getLayoutInflater().inflate(R.layout.brand_body, null);
        containLayout = (ViewGroup) Brand_body.findViewById(R.id.container);
        return Brand_body;
    }

    @Override
    protected void onClickClient(View v) {
        
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        // The right button's label starts as the by-char string; onClickTitleBarRightBtn reads
        // this label back to decide which child to show next.
        setTitleInfo(R.string.title_brand, getString(R.string.title_rightbtn_seekbar_bychar), -1);
        
        // Single mode (true) keeps only one embedded activity resumed at a time, and
        // dispatchCreate passes the saved state on to the children.
        manager = new LocalActivityManager(this, true);
        manager.dispatchCreate(savedInstanceState);
        
        if(containLayout.getChildCount() > 0) {
            containLayout.removeAllViews();
        }
        containLayout.addView(manager.startActivity("category", new Intent(this, BrandIndexActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)).getDecorView());
        
    }

    @Override
    protected void onResume() {
        super.onResume();
        // manager is only created in process, so this relies on process having run before the
        // first resume.
        manager.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing tells the manager whether the parent is finishing, so the children can be
        // finished along with it.
        manager.dispatchPause(isFinishing());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        manager.dispatchDestroy(isFinishing());
    }

    @Override
    public void onClickTitleBarRightBtn(TextView rightBtnTv) {
        if(containLayout.getChildCount() > 0) {
            containLayout.removeAllViews();
        }
        
        //U站统计
        MobclickAgent.onEvent(BrandActivity.this, "10115");
        
        // The label acts as the state. By-char means the index child is showing, so this branch
        // switches to the letter child and relabels the button to by-brand; by-brand switches
        // back. Any other label leaves the container empty.
        if(getString(R.string.title_rightbtn_seekbar_bychar).equals(rightBtnTv.getText().toString())) {
            setTitleInfo(R.string.title_brand, getString(R.string.title_rightbtn_seekbar_bybrand), -1);
            containLayout.addView(manager.startActivity("brandcategories", new Intent(this, BrandLetterActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)).getDecorView()); 
        } else if(getString(R.string.title_rightbtn_seekbar_bybrand).equals(rightBtnTv.getText().toString())){
            setTitleInfo(R.string.title_brand, getString(R.string.title_rightbtn_seekbar_bychar), -1);
            containLayout.addView(manager.startActivity("category", new Intent(this, BrandIndexActivity.class)
            .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)).getDecorView());
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = false;
        // 返回键回到首页
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed (res is true) so this activity is not finished. REORDER_TO_FRONT
            // brings an existing HomeActivity in the task forward instead of stacking a new one.
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.setClass(this, HomeActivity.class);
            this.startActivity(intent);
            res = true;
        } else {
            res = super.onKeyDown(keyCode, event);
        }

        return res;
    }
}
