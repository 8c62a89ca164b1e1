/*
 * Help page for experience cards. It reads a help URL and a service phone number from the
 * launching intent and offers a tappable area for each. The activity itself is the click listener
 * for both areas. The help area opens H5CommonActivity with the URL. The call area shows a single
 * CallPhoneDialogFragment created once in initViews. Each action does nothing when its value is
 * missing.
 */
package com.evtemex.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evtemex.R;
import com.evtemex.fragment.CallPhoneDialogFragment;
import com.evtemex.ui.view.TopBar;
import com.evtemex.utils.ut.TBSUtil;

import java.util.Properties;

public class ExperienceCardGuideActivity extends ScrollActivity {
	public static final String KEY_SERVICE_TEL = "service_tel";
	public static final String KEY_HELP_URL = "help_url";
	private String serviceTel;// 客服电话
	private String helpUrl;// 使用帮助
	private CallPhoneDialogFragment mCallPhoneDialogFragment;
	 
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	   
	   initIntents();
	  
	  setContentView(R.layout.activity_experience_card_guide);
	   
	  initViews();
	   
	 }
	  
	 /**
	  * Both fields stay null when there is no intent or no extras, which disables the matching
	  * action.
	  */
	 private void initIntents() {
	     if (getIntent() != null) {
	            Bundle bundle = getIntent().getExtras();
	            if (bundle != null) {
	            	helpUrl = bundle.getString(KEY_HELP_URL);
	            	serviceTel = bundle.getString(KEY_SERVICE_TEL);
	            }
	        }
	    }

	 private void initViews() {
		 topBar = (TopBar) findViewById(R.id.topbar);
		 topBar.setTopBarItemVisible(true, false, false, false, false);
		 topBar.setTitle(getString(R.string.help));
		 topBar.setBackgroundColor(getResources().getColor(R.color.experience_card_topbar_color));
		 topBar.getTvTitle().setTextColor(Color.argb(0xff, 0xff, 0xff, 0xff));
		 topBar.getIvLeft().setTextColor(getResources().getColor(R.color.topbar_view_white_color));
		 topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 Properties properties = new Properties();
				 TBSUtil.ctrlClickedWithLocation(ExperienceCardGuideActivity.this, "GoBack", properties);
				 finish();
			 }
		 });
		 // Both areas route to this activity's onClick, which dispatches by view id.
		 findViewById(R.id.call_area).setOnClickListener(this);
		 findViewById(R.id.help_area).setOnClickListener(this);
		 
		 // Created once and reused for every call tap rather than made per click.
		 mCallPhoneDialogFragment = new CallPhoneDialogFragment();
	 }
	 
	 @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.call_area:
                callPhone();
                break;
            case R.id.help_area:
            	toHelpDetail();
                break;
            default :
                break;
        }
    }
	 
	/*
	 * 使用指南
	 */
	private void toHelpDetail(){
		if(!TextUtils.isEmpty(helpUrl)){
			Intent intent=new Intent();
			intent.setClass(this, H5CommonActivity.class);
			intent.putExtra("load_url_key",helpUrl);
			intent.putExtra("title_key","使用帮助");
			// Passes the color resource id, not a resolved color value.
			intent.putExtra("custom_topbar_color", R.color.experience_card_topbar_color);//设置自定义topbar颜色
			this.startActivity(intent);
		}
	}
	 
	 /*
	  * 呼叫客服
	  */
	 private void callPhone(){
		 // isAdded keeps the same fragment instance from being shown a second time while it is
		 // still attached.
		 if(mCallPhoneDialogFragment.isAdded() || TextUtils.isEmpty(serviceTel)){
			 return;
		 }
		 mCallPhoneDialogFragment.setPhoneNumber(serviceTel);
		 mCallPhoneDialogFragment.show(getSupportFragmentManager());
	 }

}
