/*
 * Lets the user enter a shopping guide code for an order whose id arrives in the
 * INTENT_DATA_ORDER_ID_KEY extra. Submitting first rejects a blank code, then sends
 * order.addshoppingguide with a loading dialog. A true result closes the screen; otherwise the
 * server message is shown in a toast. Success, the back key and the title bar's left button all
 * return INTENT_RESULT_CODE with a boolean under INTENT_DATA_NEED_REFRESH_KEY, true only on
 * success. A Timer asks for the soft keyboard shortly after opening and is cancelled in onDestroy.
 */
package com.evtemex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evtemex.bean.InputGuideCodeResponse;
import com.evtemex.http.DataRequestConfig;
import com.evtemex.http.DataRequestTask;
import com.evtemex.tools.Constant;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.Tools;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class InputGuideCodeActivity extends BaseActivity {
    
    /**
     * Keys the caller uses to pass the order id in and to read the refresh flag back out.
     */
    public static String INTENT_DATA_ORDER_ID_KEY="INTENT_DATA_ORDER_ID_KEY";
    public static String INTENT_DATA_NEED_REFRESH_KEY="INTENT_DATA_NEED_REFRESH_KEY";
    public static int INTENT_REQUEST_CODE=1;
    public static int INTENT_RESULT_CODE=2;
    
    private EditText mETGuidCode = null;
    private Button mBCommit = null;
    private Timer timer ;
    
    @Override
    protected void initialize() {
        mHideTitleBar = true;
        mHasTitle = true;
        mShowBody = true;
        mHasNavigateBar = false;
        mIsTop = false;
        mIsConnectNet = false;
    }

    @Override
    @SuppressLint("InflateParams")
    protected View createLinearBody() {
        RelativeLayout appBodyRlyt = (RelativeLayout) getLayoutInflater()
                .inflate(R.layout.input_guide_code_layout, null);
        mETGuidCode = (EditText) appBodyRlyt.findViewById(R.id.guid_code_et);
        mBCommit = (Button) appBodyRlyt.findViewById(R.id.commit_b);
        mBCommit.setOnClickListener(this);
        return appBodyRlyt;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        super.process(savedInstanceState);
        setTitleInfo(R.string.title_input_guidecode);
        // The field must be focusable and focused before the delayed showSoftInput calls can
        // target it.
        mETGuidCode.setFocusable(true);
        mETGuidCode.setFocusableInTouchMode(true);
        mETGuidCode.requestFocus();
        timer = new Timer();
        // After 998 ms, on the Timer's own thread, requests the keyboard twice: through the
        // activity's input method manager and through the one from the field's context.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mETGuidCode, 0);
                InputMethodManager inputManagerS = (InputMethodManager) mETGuidCode
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManagerS.showSoftInput(mETGuidCode, 0);
            }
        }, 998);
    }
    
    private void commitRequest() {
        HashMap<String, String> dataMap = (HashMap<String, String>)Tools.getDefaultMap(this);

        // userid is inherited, not declared here; it is refreshed from preferences on each submit
        // and sent only when not blank.
        userid = pref.getString(Constant.USER_USERID, "");
        if(!StringUtil.isBlank(userid))
            dataMap.put("userId", userid);
        dataMap.put("method", "order.addshoppingguide");
        dataMap.put("ver", "1.0.0");
        // soNumber is null if the caller did not set the order id extra.
        dataMap.put("soNumber", getIntent().getStringExtra(INTENT_DATA_ORDER_ID_KEY));
        dataMap.put("shoppingcoding", mETGuidCode.getText().toString());
        DataRequestConfig dataRequestConfig = new DataRequestConfig();
        // Shows a loading dialog during the call and names the method in the request config.
        dataRequestConfig.isShowLoadingDialog = true;
        dataRequestConfig.method = "order.addshoppingguide";
        mRequestTask = new DataRequestTask(this,dataRequestConfig);
        mRequestTask.execute(Integer.valueOf(4), Integer.valueOf(2), InputGuideCodeResponse.class, dataMap);
    }
    
    @Override
    public void inflateContentViews(Object obj) {
        super.inflateContentViews(obj);
        // Other result types fall through and are left to the base class alone.
        if (obj instanceof InputGuideCodeResponse) {
            
            InputGuideCodeResponse inputGuideCodeResponse = (InputGuideCodeResponse) obj;
            if(inputGuideCodeResponse!=null){
                if(inputGuideCodeResponse.getData()!=null){
                    // Three outcomes: data with a true result closes with refresh; data with a
                    // false result toasts its message; missing data toasts the response
                    // description.
                    if(inputGuideCodeResponse.getData().isResult()){
                        setActivityResult(true);
                        finish();
                    }else{
                        Toast.makeText(this,inputGuideCodeResponse.getData().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(this,inputGuideCodeResponse.getDescription(), Toast.LENGTH_SHORT).show(); 
                }
            }
            return;
        }
        
    }
    
    @Override
    public void onClickTitleBarLeftBtn() {
        // Reports no refresh; setActivityResult also finishes the screen.
        setActivityResult(false);
    }
    
    @Override
    protected void onClickClient(View v) {
        switch (v.getId()) {
            case R.id.commit_b:
                checkForm();
                break;
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set before the base class handles the key, so the caller receives the
        // false flag on back.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            setActivityResult(false);
        }
        return super.onKeyDown(keyCode, event);
    }
    
    private void checkForm() {
        if (StringUtil.isBlank(mETGuidCode.getText().toString())) {
            Toast.makeText(
                    this,
                    getString(R.string.shopping_guide_encoding_cannot_blank),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        commitRequest();
    }
    
    /**
     * Every call ends the activity, so callers need nothing further after it.
     */
    private void setActivityResult(boolean isNeedRefresh) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_DATA_NEED_REFRESH_KEY, isNeedRefresh);
        setResult(INTENT_RESULT_CODE, intent);
        finish();
    }
    
    @Override
    protected void onDestroy() {
        stopTimer();
        super.onDestroy();
    }
    
    /**
     * Cancels any keyboard task still pending; nulling the field makes later calls do nothing.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    } 
}
