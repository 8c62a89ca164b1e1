/*
 * Adds a full-width countdown view to the page's content area when JavaScript calls showCountDown,
 * and removes it on stopCountDown. The module keeps the last view it added, so each new countdown
 * replaces the previous one rather than stacking on top of it.
 */
package com.evtemex.aliweex.adapter.module;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.evtemex.aliweex.activity.WXPageActivity;
import com.evtemex.aliweex.view.CountDownView;
import com.evtemex.utils.LogUtil;

public class WXCountDownMoudle extends WXModule {

    private CountDownView countDownView;

    @JSMethod
    public void showCountDown(String options) {
        try {
            int limitTime = ((JSONObject) JSONObject.parse(options)).getInteger("limitTime");

            //在 activity的contentview中显示倒计时

            if (mWXSDKInstance.getContext() instanceof WXPageActivity) {
                // Nothing is shown when limitTime is zero or negative, or when the page is not a
                // WXPageActivity.
                if (limitTime > 0) {

                    WXPageActivity wxPageActivity = (WXPageActivity) mWXSDKInstance.getContext();
                    View rootview = wxPageActivity.findViewById(android.R.id.content);
                    if (rootview instanceof ViewGroup) {

                        // Removing the old view first keeps only one countdown on screen when
                        // showCountDown is called again.
                        if (countDownView != null && countDownView.getParent() != null) {
                            ((ViewGroup) countDownView.getParent()).removeView(countDownView);
                        }

                        countDownView = new CountDownView(wxPageActivity);
                        ViewGroup.LayoutParams parms = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        ((ViewGroup) rootview).addView(countDownView, parms);

                        countDownView.setTime(limitTime);
                    }
                }
            }

        } catch (JSONException e) {
            // Options that are not valid JSON are only logged, and no view is added.
            LogUtil.logInfo("WXCountDownMoudle", "showCountDown error");
        }

    }

    @JSMethod
    public void stopCountDown() {
        if (countDownView != null && countDownView.getParent() != null) {
            ((ViewGroup) countDownView.getParent()).removeView(countDownView);
        }
    }
}
