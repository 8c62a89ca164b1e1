package com.alipay.android.app.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the old Alipay SDK's PayTask (not served by any registry; payment is not rebuilt):
 * every payment ends unpaid, as cancelled by the user (status "6001"), unless a test's own call to
 * {@link #answerNextPay(String, String)} sets the answer of the next one ("9000" is paid).
 */
public class PayTask {
    /** Alipay's status for a payment the user cancelled. */
    public static final String STATUS_CANCELLED = "6001";
    /** Alipay's status for a paid order. */
    public static final String STATUS_PAID = "9000";

    private static String nextStatus;
    private static String nextResult;

    private final Activity activity;
    private final OnPayListener listener;

    public PayTask(Activity activity, OnPayListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** For tests only: the status and result string that the next payment answers with. */
    public static synchronized void answerNextPay(String status, String result) {
        nextStatus = status;
        nextResult = result;
    }

    /** The answer of a payment now made: {status, result}; cancelled unless a test set one. */
    static synchronized String[] takeAnswer() {
        String[] answer = nextStatus == null ? new String[]{STATUS_CANCELLED, ""}
                : new String[]{nextStatus, nextResult == null ? "" : nextResult};
        nextStatus = null;
        nextResult = null;
        return answer;
    }

    public void pay(String orderInfo, String scheme) {
        final String[] answer = takeAnswer();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (STATUS_PAID.equals(answer[0])) {
                    listener.onPaySuccess(activity, answer[0], answer[1], answer[1]);
                } else {
                    listener.onPayFailed(activity, answer[0], answer[1], answer[1]);
                }
            }
        });
    }

    /** The end of a payment. */
    public interface OnPayListener {
        void onPaySuccess(Context context, String resultStatus, String result, String rawResult);

        void onPayFailed(Context context, String resultStatus, String result, String rawResult);
    }
}
