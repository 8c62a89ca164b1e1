/*
 * Collects a feedback text, a contact phone number and one of four problem types, checks the
 * input, and submits it as a signed request through DataRequestTask. createLinearBody builds the
 * layout and sends clicks on the four type radio buttons and the submit button to onClickClient.
 * It also turns the end of a notice text into a tap-to-dial link. Radio clicks update
 * currFeedType, which requestFeedback later sends as questiontype; a submit click runs
 * checkRequset first and sends only when it passes. A FavouriteBean arriving in
 * inflateContentViews is treated as success, shown as a toast and closes the screen, while
 * doErrorhandle reports the failure; both send analytics event 281401 with a different
 * operate_result.
 */
package com.evtemex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.evtemex.bean.FavouriteBean;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.common.HomeTab;
import com.evtemex.http.DataRequestTask;
import com.evtemex.http.ErrorInfo;
import com.evtemex.module.common.utils.TextViewUtils;
import com.evtemex.parse.FeedbackParse;
import com.evtemex.tools.SignTool;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.Tools;
import com.evtemex.tools.YTLog;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends BaseActivity {


    private Button submitButton;
    private EditText feedbackEditText;
    private EditText phoneEditText;
    private FavouriteBean favouriteBean;
    private String errorContent;
    private RadioButton rb_type_1;
    private RadioButton rb_type_2;
    private RadioButton rb_type_3;
    private RadioButton rb_type_4;
    /**
     * Starts at performance (1), so a submission made without tapping any type button sends
     * questiontype 1.
     */
    private int currFeedType = FEED_TYPE_PERFORMANCE;
    /**
     * These are the questiontype values; setBtnChecked maps the second button to 3 and the third
     * button to 2, not in button order.
     */
    private final static int FEED_TYPE_PERFORMANCE = 1;
    private final static int FEED_TYPE_EXPERIENCE = 2;
    private final static int FEED_TYPE_SOFTWAREERROR = 3;
    private final static int FEED_TYPE_OTHER = 4;


    @Override
    protected void initialize() {

        mHasTitle = true;
        mShowBody = true;
        mHasNavigateBar = false;
        mIsConnectNet = false;

        mHideTitleBar = true;
        homeTab = HomeTab.MYYINTAI;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        super.process(savedInstanceState);
        setTitleInfo(R.string.title_feedback);
        // Reports the opening of the feedback screen to Umeng as event 10116, with the localized
        // feedback label as the myaccount value.
        HashMap<String, String> umengValueMap = new HashMap<String, String>();
        umengValueMap.put("myaccount", getString(R.string.feedback));
        MobclickAgent.onEvent(this, "10116", umengValueMap);
    }

    @Override
    protected View createLinearBody() {

        LinearLayout feedbackActivity = (LinearLayout) getLayoutInflater().inflate(R.layout.feedback_activity, null);
        feedbackEditText = (EditText) feedbackActivity.findViewById(R.id.feedback_textview);
        phoneEditText = (EditText) feedbackActivity.findViewById(R.id.phone_edittext);
        rb_type_1 = (RadioButton) feedbackActivity.findViewById(R.id.feedback_rb_type_1);
        rb_type_2 = (RadioButton) feedbackActivity.findViewById(R.id.feedback_rb_type_2);
        rb_type_3 = (RadioButton) feedbackActivity.findViewById(R.id.feedback_rb_type_3);
        rb_type_4 = (RadioButton) feedbackActivity.findViewById(R.id.feedback_rb_type_4);

        rb_type_1.setOnClickListener(this);
        rb_type_2.setOnClickListener(this);
        rb_type_3.setOnClickListener(this);
        rb_type_4.setOnClickListener(this);
        submitButton = (Button) feedbackActivity.findViewById(R.id.btn_commit);
        TextView flag001 = (TextView) feedbackActivity.findViewById(R.id.flag001);
        // Guarded so a layout without flag001 still builds, just without the dial link.
        if (flag001 != null) {
            // Example: a 30-character notice gives start 18 and end 30, so characters 18 to 29 get
            // the colored, clickable span.
            int textLength = flag001.getText().toString().length();
            // the last 12 characters are highlighted as the clickable service phone number
            int start = flag001.getText().toString().length() - 12;
            setTextUI(flag001, start, textLength);
        }
        submitButton.setOnClickListener(this);
        return feedbackActivity;
    }

    /**
     * Runs the base error handling first, then reports event 281401 with operate_result false and
     * the error message as failure_reason.
     */
    @Override
    public void doErrorhandle(ErrorInfo errorinfo) {
        super.doErrorhandle(errorinfo);
        HashMap<String, Object> evtemexBiDateMap = new HashMap<String, Object>();
        evtemexBiDateMap.put("operate_result", "false");
        evtemexBiDateMap.put("failure_reason", errorinfo.errorMsg);
        EvtemexBiAgent.onEvent(this, "281401", evtemexBiDateMap);
    }

    /**
     * Only a FavouriteBean counts as a successful submission; any other object is ignored and the
     * screen stays open.
     */
    @Override
    public void inflateContentViews(Object obj) {
        if (obj instanceof FavouriteBean) {
            HashMap<String, Object> evtemexBiDateMap = new HashMap<String, Object>();
            evtemexBiDateMap.put("operate_result", "true");
            EvtemexBiAgent.onEvent(this, "281401", evtemexBiDateMap);
            favouriteBean = (FavouriteBean) obj;
            // A non-empty description from the response is shown as is; an exactly empty one falls
            // back to the local success text.
            if (!"".equals(favouriteBean.getDescription())) {
                showToast(favouriteBean.getDescription());
            } else {
                showToast(R.string.feedback_commit_ok);
            }
            finish();
        }
    }

    @Override
    protected void requestNetData() {
        super.requestNetData();
    }

    /**
     * Type buttons only change the selection; only the submit button can start a request, and only
     * after checkRequset returns true.
     */
    @Override
    protected void onClickClient(View v) {
        switch (v.getId()) {
            case R.id.feedback_rb_type_1:
                setTypeBtnChecked(rb_type_1);
                break;
            case R.id.feedback_rb_type_2:
                setTypeBtnChecked(rb_type_2);
                break;
            case R.id.feedback_rb_type_3:
                setTypeBtnChecked(rb_type_3);
                break;
            case R.id.feedback_rb_type_4:
                setTypeBtnChecked(rb_type_4);
                break;
            case R.id.btn_commit:
                if (checkRequset()) {
                    requestFeedback();
                }
                break;


        }
    }

    /**
     * Returns true only when the trimmed feedback is not blank and the trimmed phone is exactly 11
     * characters starting with 1; it stops at the first problem and shows that problem's toast.
     * Example: a 10-character number, or an 11-character one starting with 0, gets the wrong-phone
     * toast. Characters after the first are not checked for digits.
     */
    private boolean checkRequset() {
        boolean flag = false;
        String feedContent = feedbackEditText.getText().toString().trim();
        if (StringUtil.isBlank(feedContent)) {
            showToast(R.string.sumbit_tip_no_content);
        } else {
            String phoneNum = phoneEditText.getText().toString().trim();
            if (StringUtil.isBlank(phoneNum)) {
                showToast(R.string.sumbit_tip_no_phone);
            } else {
                if (phoneNum.length() == 11 && phoneNum.startsWith("1")) {
                    flag = true;
                } else {
                    showToast(R.string.sumbit_tip_wrong_phone);
                }
            }
        }
        return flag;
    }


    /**
     * Makes tv visible and colors the characters from start to end through TextViewUtils,
     * attaching a click that opens the dialer for the service number resource.
     */
    public void setTextUI(TextView tv, int start, int end) {
        if (tv != null) {
            tv.setVisibility(View.VISIBLE);
            String processStr = tv.getText().toString();
            TextViewUtils.setTextViewSpannableStr(this, R.color.color_ff3b7f, tv, processStr, start, end, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPhone(getString(R.string.service_phone_tel));
                }
            });
        }
    }

    /**
     * *打电话功能
     */
    private void callPhone(String phoneNum) {
        // A blank number does nothing; any exception while parsing or starting the dial screen is
        // logged and swallowed.
        if (!StringUtil.isBlank(phoneNum)) {
            try {
                Uri uri = null;
                uri = Uri.parse(phoneNum);
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call itself.
                intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
            } catch (Exception e) {
                YTLog.e(e);
            }
        }
    }

    /**
     * Clearing all four first makes the buttons act as one exclusive group. setBtnCheckedAll
     * leaves currFeedType at the fourth type, and the next call overwrites it with the clicked
     * button's type, so these two calls must stay in this order.
     */
    private void setTypeBtnChecked(RadioButton rbtn) {
        setBtnCheckedAll(false);
        setBtnChecked(rbtn, true);
    }

    private void setBtnCheckedAll(boolean isChecked) {
        if (rb_type_1 != null) {
            setBtnChecked(rb_type_1, isChecked);
        }
        if (rb_type_2 != null) {
            setBtnChecked(rb_type_2, isChecked);
        }
        if (rb_type_3 != null) {
            setBtnChecked(rb_type_3, isChecked);
        }
        if (rb_type_4 != null) {
            setBtnChecked(rb_type_4, isChecked);
        }
    }


    /**
     * Every call, checked or not, sets currFeedType from the button id, so the last call wins. A
     * button whose id is none of the four leaves it unchanged but is still checked or cleared.
     */
    private void setBtnChecked(RadioButton rbtn, boolean isChecked) {
        if (rbtn != null) {
            switch (rbtn.getId()) {
                case R.id.feedback_rb_type_1:
                    currFeedType = FEED_TYPE_PERFORMANCE;
                    break;
                case R.id.feedback_rb_type_2:
                    currFeedType = FEED_TYPE_SOFTWAREERROR;
                    break;
                case R.id.feedback_rb_type_3:
                    currFeedType = FEED_TYPE_EXPERIENCE;
                    break;
                case R.id.feedback_rb_type_4:
                    currFeedType = FEED_TYPE_OTHER;
                    break;

            }
            rbtn.setChecked(isChecked);
        }
    }


    /**
     * Builds the request from the default parameter map plus method, content, contact,
     * questiontype and userid. Content and contact are sent as typed, without the trimming used in
     * checkRequset.
     */
    private void requestFeedback() {
        //提交反馈的网络请求
        Map<String, String> parameter = Tools.getDefaultMap(this);
        parameter.put("method", "products.SaveFeedback");//方法名称
        parameter.put("content", feedbackEditText.getText().toString());
        parameter.put("contact", phoneEditText.getText().toString());//phone
        parameter.put("questiontype", "" + currFeedType);//问题类型
        parameter.put("userid", getUserID());//userId

        // paramOther repeats only the business fields; SignTool.getSign receives both maps to
        // compute the signature.
        HashMap<String, String> paramOther = new HashMap<String, String>();
        paramOther.put("method", "products.SaveFeedback");//方法名称
        paramOther.put("content", feedbackEditText.getText().toString());
        paramOther.put("contact", phoneEditText.getText().toString());//phone
        paramOther.put("questiontype", "" + currFeedType);//问题类型
        paramOther.put("userid", getUserID());//userId

        String sign = SignTool.getSign(paramOther, parameter, this);
        // The sign is added after signing, so it is not part of its own input.
        parameter.put("sign", sign);
        YTLog.debugInfo("new sign", sign);
        // A new task is created for each submit and kept in mRequestTask, then run with
        // FeedbackParse.class and the signed parameters.
        mRequestTask = new DataRequestTask(this);
        mRequestTask.execute(4, 2, FeedbackParse.class, parameter);
    }


}
