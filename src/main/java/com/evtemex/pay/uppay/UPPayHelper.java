/*
 * Drives a UnionPay payment in three steps. prepareForPay sends the order ID and user ID to ask
 * for a transaction number. startUnionPaySDK hands that number to the UnionPay SDK, and
 * respOnActivityResult reads the SDK's result string from the returned Intent. A successful result
 * shows a toast and reports to the callback. A missing transaction number, a failure or a cancel
 * shows the failure alert instead.
 */
package com.evtemex.pay.uppay;

import android.content.Intent;
import android.widget.Toast;

import com.evtemex.BaseActivity;
import com.evtemex.R;
import com.evtemex.constants.RequestConstants;
import com.evtemex.http.DataRequestTask;
import com.evtemex.pay.IPayCallback;
import com.evtemex.pay.IPayParams;
import com.evtemex.pay.PayAlertHelper;
import com.evtemex.pay.uppay.bean.BankUnionPayResponse;
import com.evtemex.tools.Constant;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.Tools;

import java.util.Map;

public class UPPayHelper {

    // 请求银联支付结果
    public static void prepareForPay(IPayParams payParams, BaseActivity context) {
        // 请求参数
        Map<String, String> params = Tools.getDefaultMap(context);
        params.put(RequestConstants.KEY_METHOD, "sale.gettnbyorderid");
        params.put("orderid", StringUtil.nullToEmpty(payParams.getOrderID()));
        params.put(Constant.USER_USERID, StringUtil.nullToEmpty(context.getUserID()));

        DataRequestTask mRequestTask = new DataRequestTask(context);
        mRequestTask.execute(Integer.valueOf(4), Integer.valueOf(2), BankUnionPayResponse.class, params);
    }

    public static void startUnionPaySDK(BankUnionPayResponse unionPayBean, BaseActivity context, IPayCallback payCallback) {
        // Both a data object and a non-empty transaction number are required, and isOnLine picks
        // the SDK's online or test server mode.
        if (unionPayBean.data != null && !StringUtil.isEmpty(unionPayBean.data.transactionNumber)) {
            UPPayUtils.getInstance().startPay(context, unionPayBean.data.transactionNumber, unionPayBean.data.isOnLine);
        } else {
            PayAlertHelper.showPayAlert(context, context.getString(R.string.alipay_failure), 6, payCallback, false);
        }
    }

    public static void respOnActivityResult(int requestCode, int resultCode, Intent mIntent, IPayCallback payCallback, BaseActivity context) {
        // Results for other request codes, or results that arrive without an Intent, are ignored
        // here, so neither an alert nor the callback fires for them.
        if (UPPayUtils.TAG_PAY_REQUEST_CODE == requestCode && mIntent != null) {
            String str = mIntent.getStringExtra(UPPayUtils.TAG_PAY_RESULT);
            // disposePayResult returns true only for "success"; "fail", "cancel", null and any
            // other value all fall through to the failure alert.
            if (UPPayUtils.getInstance().disposePayResult(context,str)) {// 成功付款跳转成功
                Toast.makeText( context, context.getString(R.string.pay_label_paysuccess), Toast.LENGTH_SHORT).show();
                respPaySuccess(payCallback);
            } else {// 取消或失败支付
                PayAlertHelper.showPayAlert(context, context.getString(R.string.alipay_failure), 6, payCallback, false);
            }
        }
    }


    /**
     * Does nothing when no callback was given, so callers may pass null.
     */
    private static void respPaySuccess(IPayCallback payCallback) {
        if (payCallback != null) {
            payCallback.respForPay(3, true, null);
        }
    }
}
