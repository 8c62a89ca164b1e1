package com.evtemex.pay.alipay;

import android.content.Context;
import android.widget.Toast;

import com.alipay.android.app.pay.PayTask;
import com.evtemex.BaseActivity;
import com.evtemex.R;
import com.evtemex.pay.IPayCallback;
import com.evtemex.pay.IPayParams;
import com.evtemex.pay.PayAlertHelper;
import com.evtemex.pay.PayHelper;
import com.evtemex.pay.alipay.bean.PreparePayResponse;
import com.evtemex.tools.Constant;
import com.evtemex.tools.StringUtil;

/**
 * Hands a signed order to the Alipay SDK. Paid: a toast and the callback (TYPE_ALIPAY, true).
 * Not paid, or no signed order: the failure alert, whose OK tells the callback.
 */
public class AlipayHelper {

	/**
	 * @param payParams the order's parameters; not needed once the signed order is given
	 */
	public static void startAlipaySDK(PreparePayResponse response, IPayParams payParams,
			final IPayCallback callback, final BaseActivity parent) {
		String signString = response == null ? null : response.getSignString();
		if (StringUtil.isEmpty(signString)) {
			PayAlertHelper.showPayAlert(parent, parent.getString(R.string.alipay_failure),
					PayHelper.TYPE_ALIPAY, callback, false);
			return;
		}
		new PayTask(parent, new PayTask.OnPayListener() {
			@Override
			public void onPaySuccess(Context context, String resultStatus, String result, String rawResult) {
				Toast.makeText(parent, parent.getString(R.string.pay_label_paysuccess), Toast.LENGTH_SHORT).show();
				if (callback != null) {
					callback.respForPay(PayHelper.TYPE_ALIPAY, true, null);
				}
			}

			@Override
			public void onPayFailed(Context context, String resultStatus, String result, String rawResult) {
				PayAlertHelper.showPayAlert(parent, parent.getString(R.string.alipay_failure),
						PayHelper.TYPE_ALIPAY, callback, false);
			}
		}).pay(signString, Constant.BROWSER_URI_SCHEME + "://orderlist");
	}
}
