/*
 * Shows an update prompt built from an UpdateInfo whose priority "1" marks a forced update. In
 * that case the cancel button ends the process, a second back press within two seconds does too,
 * and confirm also shows a progress dialog. Otherwise cancel and back simply close the dialog.
 * Confirm starts the download through UpdateTaojie with the info's url, version and forced flag,
 * then dismisses.
 */
package com.evtemex.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.activity.BaseActivity;
import com.evtemex.activity.MainActivity;
import com.evtemex.business.datatype.UpdateResultInfo;
import com.evtemex.business.datatype.UpdateTaojie;
import com.evtemex.model.PersonalModel;
import com.evtemex.utils.UIHelper;

public class UpdateDialog extends WeakDialog
{
    private boolean isForceUpdate = false;
    private UpdateResultInfo.UpdateInfo mUpdateInfo;
    private Context mContex;
    /**
     * Window in milliseconds in which a second back press exits; touchTime holds when the last
     * hint was shown and starts at 0, so the first press always shows it.
     */
    private long waitTime = 2000;
    private long touchTime = 0;
    public UpdateDialog(Context context, UpdateResultInfo.UpdateInfo updateInfo)
    {
        super(context, R.style.default_notice_dialog);
        mUpdateInfo = updateInfo;
        // Kept for casts: a back press in forced mode needs a BaseActivity, and confirm in forced
        // mode needs a MainActivity.
        mContex = context;
        isForceUpdate = "1".equals(mUpdateInfo.priority); //1表示强制更新
    }

    @Override
    public void onBackPressed() {
        if(isForceUpdate) {
            long currentTime = System.currentTimeMillis();
            // For example, a hint at 10,000 ms and another press at 11,500 ms differ by 1,500,
            // below 2,000, so the process exits; a press at 12,500 instead shows the hint again
            // and resets touchTime.
            if((currentTime - touchTime) >= waitTime) {
                try {
                    ((BaseActivity) mContex).toast(mContex.getString(R.string.exit_app_hint), 500);
                }catch(OutOfMemoryError error){
                    error.printStackTrace();
                    System.gc();
                }
                touchTime = currentTime;
            }
            else
                System.exit(0);
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update);
        this.setCanceledOnTouchOutside(false);
        
        TextView title = (TextView)findViewById(R.id.title);
        TextView content = (TextView)findViewById(R.id.tv_title);
        TextView packetSize = (TextView)findViewById(R.id.tv_packet_size);
        TextView confirm = (TextView)findViewById(R.id.btn_confirm);
        TextView cancel = (TextView)findViewById(R.id.btn_cancel);
        
        WindowManager windowManager = (WindowManager) mContex.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = this.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        // The dialog takes four fifths of the display width, e.g. 864 px on a 1080 px display, and
        // wraps its content height.
        layoutParams.width = display.getWidth() * 4 / 5;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        
        final String priority = mUpdateInfo.priority;
        title.setText("1".equals(priority) ? "请更新" : "有新版本");
        cancel.setText("1".equals(priority) ? "退出程序" : "暂不更新");
        content.setText(("1".equals(priority) ? "当前版本已不可用，请更新：" : "新版本更新：")
                + mUpdateInfo.info);
        // Size is a byte count string; shifting by 20 gives whole mebibytes rounded down, so
        // 15,728,640 shows 15M and anything under 1,048,576 shows 0M. A non-numeric size makes
        // parseInt throw.
        packetSize.setText("更新包大小: " + (Integer.parseInt(mUpdateInfo.size) >> 20) + "M");
        confirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if ("1".equals(priority))
                {
                    new UIHelper((MainActivity)mContex).showProgressDialog("请稍后...",
                            false, null, false);
                }
                handleDownload(mContex, mUpdateInfo);
                UpdateDialog.this.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Stores the cancel moment in seconds in PersonalModel before exiting or
                // dismissing.
                PersonalModel.getInstance().setTouchTime(System.currentTimeMillis() / 1000);
                if ("1".equals(priority))
                    System.exit(0);
                UpdateDialog.this.dismiss();
            }
        });
    }
    
    /**
     * Builds a fresh UpdateTaojie for each call and recomputes the forced flag from the info
     * passed in.
     */
    private void handleDownload(Context context, UpdateResultInfo.UpdateInfo info)
    {
        UpdateTaojie download = new UpdateTaojie();
        boolean isForceUpdate = "1".equals(info.priority);
        download.download(context, info.url, info.version,
                isForceUpdate);
    }
}
