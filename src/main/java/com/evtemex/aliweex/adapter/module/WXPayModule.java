/*
 * Starts an external payment from a Weex script and reports the outcome through a JS callback. pay
 * reads the signed order string from the "sign" key and stores the callback. toCallAliPay then
 * registers a one-shot local broadcast receiver and launches the payment activity by action and
 * package. The receiver maps the failure or success broadcast to a result code, invokes the stored
 * callback and unregisters itself.
 */
package com.evtemex.aliweex.adapter.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class WXPayModule extends WXModule {

    /**
     * Package that the payment intent is restricted to through setPackage.
     */
    public static final String PACKAGE_NAME = "com.evtemex";

    // 支付返回回调
    private JSCallback mCallback;

    @JSMethod
    public void pay(String params, JSCallback callback) {
        String biz_content;
        // 对json字符串进行处理
        try {
            // Any exception in parsing, registration or starting the activity is printed, and in
            // that case the callback is not invoked.
            JSONObject data = (JSONObject) JSONObject.parse(params);
            biz_content = data.getString("sign");
            // Stored in a field because the receiver reads mCallback when the result broadcast
            // arrives, after pay has returned.
            mCallback = callback;
            toCallAliPay(biz_content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 调用支付宝支付
    private void toCallAliPay(String orderInfo) {
        // 通过本地广播接收支付结果
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alipay.android.app.pay.ACTION_PAY_FAILED");
        intentFilter.addAction("com.alipay.android.app.pay.ACTION_PAY_SUCCESS");
        final Context context = mWXSDKInstance.getContext();
        // Registered before startActivity, so a result broadcast sent while the payment activity
        // runs can still be received.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (null != intent) {
                    JSONObject obj = new JSONObject();
                    // The filter admits only the two actions, so anything but the failure action
                    // is success. On failure, "6001" gives WX_CANCEL and any other status except
                    // "8000" gives WX_FAILED; a null status also gives WX_FAILED. With "8000" the
                    // object stays empty and the callback receives "{}".
                    if (intent.getAction().equals("com.alipay.android.app.pay.ACTION_PAY_FAILED")) {
                        String resultStatus = intent.getStringExtra("resultStatus");

                        // 8000 时不设置 result
                        if (!TextUtils.equals(resultStatus, "8000")) {
                            if (TextUtils.equals(resultStatus, "6001")) {
                                obj.put("result", "WX_CANCEL");
                            } else {
                                obj.put("result", "WX_FAILED");
                            }
                        }

                    } else {
                        obj.put("result", "WX_SUCCESS");
                    }
                    mCallback.invoke(obj.toJSONString());
                    // Unregistering after the first handled result makes the receiver one-shot.
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                }
            }
        }, intentFilter);

        Intent intent = new Intent();
        intent.setPackage(PACKAGE_NAME);
        intent.setAction("com.alipay.mobilepay.android");// 设置动作
        intent.putExtra("order_info", orderInfo);// 支付信息
        context.startActivity(intent);// 启动activity
    }
}
