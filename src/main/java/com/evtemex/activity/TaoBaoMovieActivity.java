/*
 * Hosts an H5 page and intercepts its payment URL. When a loaded URL contains the configured
 * TAOBAO_MOVIE_PAY value, its query parameters fill paymentResponseInfo and signStr starts a
 * payment activity inside this package. A local broadcast receiver, registered just before that
 * launch, waits for the pay success or failure action. It then loads backURL or unSuccessUrl in
 * the web view, or reloads it, and unregisters itself. The URL hook and the receiver share
 * paymentResponseInfo, so the receiver acts on the values from the last intercepted URL.
 */
package com.evtemex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.uc.webview.export.WebView;
import com.evtemex.business.datatype.PaymentResponseInfo;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.utils.CommonUtil;

import java.util.HashMap;

public class TaoBaoMovieActivity extends H5CommonActivity {
    private PaymentResponseInfo paymentResponseInfo;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // 支付宝付款失败，跳转到失败页面或刷新页面
                if (intent.getAction().equals("com.alipay.android.app.pay.ACTION_PAY_FAILED")) {
                    String resultStatus = intent.getStringExtra("resultStatus");
                    // A failure whose resultStatus is "8000" leaves the page as it is; any other
                    // failure status goes to unSuccessUrl, or reloads the page when none was
                    // given.
                    if (!TextUtils.equals(resultStatus, "8000")) {
                        if (!TextUtils.isEmpty(paymentResponseInfo.unSuccessUrl)) {
                            getH5Fragment().getWebView().loadUrl(paymentResponseInfo.unSuccessUrl);
                        } else {
                            getH5Fragment().getWebView().reload();
                        }
                    }
                } else {
                    // 支付宝付款成功，跳转到支付宝返回的页面
                    if (!TextUtils.isEmpty(paymentResponseInfo.backURL)) {
                        getH5Fragment().getWebView()
                                .loadUrl(paymentResponseInfo.backURL);
                    } else {
                        getH5Fragment().getWebView().reload();
                    }
                }

                // 支付完成以后，取消广播
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            }
        }
    };

    private static final String SIGN_STR = "signStr";
    private static final String ALIPAY_URLL = "alipayURL";
    private static final String BACK_URL = "backURL";
    private static final String UN_SUCCESS_URL = "unSuccessUrl";

    /**
     * Created up front so the URL hook and the receiver always have an object to fill and read;
     * its fields stay null until a payment URL is intercepted.
     */
    public TaoBaoMovieActivity() {
        paymentResponseInfo = new PaymentResponseInfo();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public boolean shouldOverrideUrlLoadingDelegate(WebView view, String uri) {
        // Parameters are parsed from every URL but used only when it contains the pay marker
        // below.
        String[] keyLists = {SIGN_STR, ALIPAY_URLL, BACK_URL, UN_SUCCESS_URL};
        HashMap<String, String> reponseData = getH5Fragment().getParaFromUrl(keyLists, uri);

        String param = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.TAOBAO_MOVIE_PAY, null);
        if (uri.contains(param)) {
            try {
                paymentResponseInfo.signStr = reponseData.get(SIGN_STR);
                paymentResponseInfo.alipayURL = reponseData.get(ALIPAY_URLL);
                paymentResponseInfo.backURL = reponseData.get(BACK_URL);
                paymentResponseInfo.unSuccessUrl = reponseData.get(UN_SUCCESS_URL);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(paymentResponseInfo.signStr)) {
                toCallAliPay(paymentResponseInfo.signStr);
            }
            // Returning true keeps the web view from loading the pay URL itself, even when signStr
            // was empty and no payment starts.
            return true;
        }
        return false;
    }

    private void toCallAliPay(String orderString) {
        IntentFilter intentFilter = new IntentFilter();
        //根据字符串添加action
        intentFilter.addAction("com.alipay.android.app.pay.ACTION_PAY_FAILED");
        intentFilter.addAction("com.alipay.android.app.pay.ACTION_PAY_SUCCESS");
        // The receiver is registered before the payment activity starts, so the result broadcast
        // has a listener when it arrives.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);

        Intent intent = new Intent();
        // setPackage limits the pay action to an activity inside this app.
        intent.setPackage(getPackageName());
        intent.setAction("com.alipay.mobilepay.android");
        intent.putExtra("order_info", orderString);
        startActivity(intent);
    }
}
