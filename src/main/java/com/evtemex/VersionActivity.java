/*
 * Full-screen forced-update screen. getCallingIntent packs the download URL, the target path and a
 * result marker of "2". onCreate shows the layout and starts the download through UpdateApkUtils,
 * passing it a Handler. Messages with what 1001 carry filesize and downloadsize, which refreshView
 * turns into the progress bar value and a text label. Pressing back while the result marker is set
 * exits the app and finishes every activity tracked by SingletonChildUtil and SingletonTopUtil.
 */
package com.evtemex;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evtemex.bean.UserEntityBean;
import com.evtemex.home.util.UpdateApkUtils;
import com.evtemex.tools.SingletonChildUtil;
import com.evtemex.tools.SingletonTopUtil;
import com.evtemex.tools.Tools;
import com.evtemex.tools.YTLog;
import com.evtemex.tools.ui.dialog.YTDialog;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class VersionActivity extends Activity {

	private ProgressBar pb;
	
	private TextView num;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hides the status bar so the update screen fills the whole display.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.version_body);
		initView();
		startUpdateDownload();
	}

	private void initView() {
		TextView tv = (TextView) findViewById(R.id.vermsg);
		tv.setText(R.string.update_apk_loading);
		pb = (ProgressBar) findViewById(R.id.progress);
		num = (TextView) findViewById(R.id.progressNum);
	}
	
    private static final String KEY_PATH = "path";
    private static final String KEY_URL = "url";
    private static final String KEY_RESULT = "result";

    /**
     * Created with the activity on the main thread, so handleMessage can update views directly.
     * Only what 1001 is acted on; other messages are ignored.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1001:
                Bundle bundle = msg.getData();
                if (bundle != null) {
                	VersionActivity.this.refreshView(bundle.getLong("filesize"),
                            bundle.getLong("downloadsize"));
                }
                break;
            }
        }
    };

    private void refreshView(long filesize, long downloadsize) {
    	
    	// The percentage is computed in long integer math: downloadsize*100/filesize. For example,
    	// 512000 of 1024000 bytes gives 50 and the label "50%  500.00KB/1000.00KB". From 100 up,
    	// the label shows the total size on both sides.
    	if((int)(downloadsize*100/filesize) >= 100){
    		pb.setProgress((int)(downloadsize*100/filesize));
    		num.setText("100%" + "  " + String.format("%1$04.2f", (float)filesize/1024) + "KB" + "/"
                    + String.format("%1$04.2f", (float)filesize/1024) +"KB");
    	}else{
    		pb.setProgress((int)(downloadsize*100/filesize));
            num.setText((downloadsize*100/filesize) + "%" + "  " + String.format("%1$04.2f", (float)downloadsize/1024) + "KB" + "/"
                    + String.format("%1$04.2f", (float)filesize/1024) +"KB");
    	}
        
    }

	private void startUpdateDownload() {
		// Without network access, the download is not started. An alert is shown instead, and its
		// button closes this screen.
		if(!Tools.isAccessNetwork(this)){
			alertNetErrorDialog();
			return;
		}
        UpdateApkUtils.getInstance().StartForceUpdateDownload(this, getIntent().getStringExtra(KEY_PATH), getIntent().getStringExtra(KEY_URL), handler);
    }

	private void alertNetErrorDialog() {
		YTDialog.Builder adb = new YTDialog.Builder(VersionActivity.this);
		adb.setTitle(R.string.reminder);
		adb.setMessage(R.string.no_net_temp);
		adb.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int i) {
				VersionActivity.this.finish();
			}
		});
		adb.show();
	}
	
	public static Intent getCallingIntent(Context context,String url,String path) {
		Intent intent = new Intent(context, VersionActivity.class);
		intent.putExtra(KEY_URL, url);
		intent.putExtra(KEY_RESULT, "2");//2 为强制升级
		intent.putExtra(KEY_PATH, path);
		return intent;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		   if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				// Any non-empty result marker triggers an exit. Intents from getCallingIntent
				// always carry "2", so back on this screen quits the app, and super.onKeyDown
				// still runs afterwards.
				if(getIntent().getStringExtra(KEY_RESULT) != null && !getIntent().getStringExtra(KEY_RESULT).equals("")){
					UpdateApkUtils.getInstance().exitApp();
					finishAllPage();
				}
		    }
		    return super.onKeyDown(keyCode, event);
	}
	
    /**
     * Finishes child-list pages first, then every live top-list activity not already finishing. It
     * then empties the list and clears the stored user data unless UserEntityBean reports it as
     * saved.
     */
    public static void finishAllPage() {

        finishAllChildrenPage();
        ArrayList<SoftReference<Activity>> list = SingletonTopUtil.getInstance()
                                                                  .getActivityList();

        YTLog.debugError(" SingletonTopUtil.getInstance().getActivityList().size() = " +
            SingletonTopUtil.getInstance().getActivityList().size());

        for (SoftReference<Activity> soft : list) {
            Activity a = soft.get();

            // A soft reference can return null once the activity has been collected, so null
            // entries are skipped.
            if ((a != null) && (!a.isFinishing())) {
                a.finish();
            }
        }

        list.clear();
        if (!UserEntityBean.getInstance().isSave()) {
            UserEntityBean.getInstance()
                          .clearUserData();
        }
    }

    /**
     * Finishes each live, not-yet-finishing activity held in SingletonChildUtil's list, then
     * empties that list.
     */
    public static void finishAllChildrenPage() {

        ArrayList<SoftReference<Activity>> list = SingletonChildUtil.getInstance()
                                                                    .getActivityList();

        for (SoftReference<Activity> soft : list) {
            Activity a = soft.get();

            if ((a != null) && (!a.isFinishing())) {
                a.finish();
            }
        }

        list.clear();
    }
}
