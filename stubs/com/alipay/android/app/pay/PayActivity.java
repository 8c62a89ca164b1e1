package com.alipay.android.app.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Stand-in for the old Alipay SDK's cashier page (not served by any registry; payment is not
 * rebuilt), started with action "com.alipay.mobilepay.android" and extra "order_info". It answers
 * at once with the local broadcast the app listens for: ACTION_PAY_FAILED with resultStatus
 * "6001" (cancelled), unless a test set another answer through PayTask.answerNextPay.
 */
public class PayActivity extends Activity {
    public static final String ACTION_PAY_SUCCESS = "com.alipay.android.app.pay.ACTION_PAY_SUCCESS";
    public static final String ACTION_PAY_FAILED = "com.alipay.android.app.pay.ACTION_PAY_FAILED";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] answer = PayTask.takeAnswer();
        Intent result = new Intent(PayTask.STATUS_PAID.equals(answer[0]) ? ACTION_PAY_SUCCESS : ACTION_PAY_FAILED);
        result.putExtra("resultStatus", answer[0]);
        result.putExtra("result", answer[1]);
        LocalBroadcastManager.getInstance(this).sendBroadcast(result);
        finish();
    }
}
