/*
 * Wraps the UnionPay SDK. startPay launches the SDK's payment screen with a transaction number and
 * a server mode. disposePayResult turns the result string that the SDK returns under pay_result
 * into a paid-or-not flag, and logs an analytics event for success and for failure. One lazily
 * created instance is shared through getInstance, which is synchronized so that concurrent first
 * calls still create only one.
 */
package com.evtemex.pay.uppay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.evtemex.bi.EvtemexBiAgent;

import java.util.HashMap;

public class UPPayUtils {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static UPPayUtils instance = null;

    /**
     * 成功
     */
    private static final String TAG_SUCCESS = "success";

    /**
     * 失败
     */
    private static final String TAG_FAIL = "fail";

    /**
     * 取消
     */
    private static final String TAG_CANCEL = "cancel";

    /**
     * 测试版
     */
    private static final String TAG_MODE_TEST = "01";

    /**
     * 线上
     */
    private static final String TAG_MODE_ONLINE = "00";
    /**
     * 银联SDK请求码
     */
    public static final int TAG_PAY_REQUEST_CODE = 10;
    /**
     * 银联SDK返回结果键
     */
    public static final String TAG_PAY_RESULT = "pay_result";
    /**
     * 银联测试号设置，暂时无效
     */
    private static final String TAG_SYS_PROVIDER = null;
    /**
     * Passed together with TAG_SYS_PROVIDER as the two null arguments of startPayByJAR.
     */
    private static final String TAG_SPID = null;

    private UPPayUtils() {

    }

    public static synchronized UPPayUtils getInstance() {
        if (instance == null) {
            instance = new UPPayUtils();
        }
        return instance;
    }

    /**
     * 启动银联支付
     *
     * @param activity
     * @param tn 银联定单编号
     * @param isOnline 是否线上环境
     */
    public void startPay(Activity activity, String tn, boolean isOnline) {
        // isOnline true sends "00"; false switches to "01", so a test transaction number goes to
        // the test server.
        String serverMode = TAG_MODE_ONLINE;
        if (!isOnline) {
            serverMode = TAG_MODE_TEST;
        }
        // Launches the SDK's PayActivity for the given transaction number; the result comes back
        // through the activity's result callback.
        UPPayAssistEx.startPayByJAR(activity, PayActivity.class, TAG_SYS_PROVIDER, TAG_SPID, tn, serverMode);
    }

    /**
     * 处理支付结果
     *
     * @param activity
     * @param data
     * @return 是否支付成功
     */
    public boolean disposePayResult(Context activity,String data) {
        /*
         * 该分支展示了支付控件返回支付结果成功、失败、取消的情况。
        */
        if (data != null) {
            // Exact, case-sensitive match, so "Success" would not count as paid.
            if (data.equals(TAG_SUCCESS)) {// result = "success"
                HashMap<String, Object> mPropertyValues = new HashMap<String, Object>();
                mPropertyValues.put("operate_result", "true");
                // The context is cast to Activity here, so callers must pass an Activity or this
                // cast throws.
                EvtemexBiAgent.onEvent((Activity) activity, "281802", mPropertyValues);
                return true;
            } else if (data.equals(TAG_FAIL)) {// result = "fail"
                HashMap<String, Object> mPropertyValues = new HashMap<String, Object>();
                mPropertyValues.put("operate_result", "false");
                // failure_reason records the raw result string, which in this branch is always
                // "fail".
                mPropertyValues.put("failure_reason", data);
                EvtemexBiAgent.onEvent((Activity) activity, "281802", mPropertyValues);
            } else if (data.equals(TAG_CANCEL)) {// result = "cancel"
            }

        }
        // Reached for fail, cancel, null and any unknown string, so all of them read as not paid.
        return false;
    }

    /**
     * @param context
     * @param titleId
     */
    public static void showResultDialog(
            Context context,
            int titleId
    ) {
    }

    /**
     * @param context
     * @param titleId
     */
    public static void showResultDialog(
            Context context,
            int titleId,
            int msgId,
            int btnOkStrId,
            DialogInterface.OnClickListener clikOkListener,
            int btnCancelStrId,
            DialogInterface.OnClickListener clickCancelListener
    ) {
    }


}
