/*
 * Shows a one-button payment-result dialog. When the user confirms, it reports payType and
 * isSuccess to the callback with null data. If parent is null, nothing is shown and the callback
 * is never reached.
 */
package com.evtemex.pay;

import com.evtemex.BaseActivity;
import com.evtemex.R;
import com.evtemex.tools.StringUtil;

public class PayAlertHelper {
	public static void showPayAlert(final BaseActivity parent, String msg,
			final int payType, final IPayCallback callback,
			final boolean isSuccess) {
		if (parent != null) {
			parent.alertDialog(parent
					.getString(R.string.tip_title1), StringUtil.nullToEmpty(msg),
					parent.getResources().getString(
							R.string.OK),
					new BaseActivity.DialogCallBack() {

						@Override
						public void positive() {
							if (callback != null) {
								callback.respForPay(payType, isSuccess, null);
							}
						}

						@Override
						public void negative() {
						}
					});
		}
	}
}
