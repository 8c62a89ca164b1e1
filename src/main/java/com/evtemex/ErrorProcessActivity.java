/*
 * Shows a crash screen for the text passed in the "errorInfo" extra. Any non-blank text is first
 * sent as a BI crash event. In dev mode the text is then shown in the error view. Otherwise it is
 * reported to Umeng analytics. The quit button only finishes the activity.
 */
package com.evtemex;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.tools.ExportPackageUtils;
import com.evtemex.tools.StringUtil;

import java.util.HashMap;

public class ErrorProcessActivity extends Activity {
    
    /**
     * Starts from the export dev-mode flag but is a public static, so other code can turn
     * on-screen details on by itself; the check below accepts either flag.
     */
    public static boolean isDebug = ExportPackageUtils.isDevMode;
    
    private TextView errorDetailTv;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.error_process_activity);
        initView();
        
        String errorMsg = StringUtil.nullToEmpty(getIntent().getStringExtra("errorInfo"));
        if(!StringUtil.isBlank(errorMsg)){
        	 HashMap<String, Object> maps = new HashMap<String, Object>();
       		 maps.put("crash_log", errorMsg);
       		 EvtemexBiAgent.onCrashEvent("300003", maps);
        }
       
        // In dev mode the text is only displayed and is not reported to Umeng, so crashes during
        // development stay out of analytics.
        if (ExportPackageUtils.isDevMode || isDebug) {
            errorDetailTv.setText(errorMsg);
        }else{
        	
        	if(!StringUtil.isEmpty(errorMsg)){
        		MobclickAgent.reportError(this, errorMsg); 
        	}
            
        }
    }

    private void initView() {
        errorDetailTv = (TextView) findViewById(R.id.errorMsg);
        findViewById(R.id.quit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
    	super.onPause();
    	MobclickAgent.onPause(this);
    }


}
