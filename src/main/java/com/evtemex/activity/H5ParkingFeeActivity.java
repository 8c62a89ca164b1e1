/*
 * Parking-fee H5 screen that adds two JS bridge actions on top of the common H5 host.
 * "goParkCarPay" requests a park auth URL for mallId. The reply arrives on msgHandler, which
 * stores it in alipayUrl and opens the payment webview activity inside this app, then finishes.
 * "gotRedMoney" reads mallId from its JSON parameter and starts a hongbao fetch. mallId starts
 * from the intent extras. Each business object is destroyed before it is replaced and again in
 * onDestroy.
 */
package com.evtemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.evtemex.R;
import com.evtemex.business.GetHongbaoBusiness;
import com.evtemex.business.MtopTaobaoTaojieParkAuthUrlResponseData;
import com.evtemex.business.ParkAuthUrlBusiness;
import com.evtemex.utils.ViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class H5ParkingFeeActivity extends H5CommonActivity {
    private long mallId;
    private ParkAuthUrlBusiness mParkAuthUrlBusiness;
    private GetHongbaoBusiness mGetHongbaoBusiness;

    private String alipayUrl = "";
    /**
     * Both handled message codes carry a MtopTaobaoTaojieParkAuthUrlResponseData in obj, whose
     * data field is the URL to open.
     */
    private Handler msgHandler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 61025:
                    MtopTaobaoTaojieParkAuthUrlResponseData responseData = (MtopTaobaoTaojieParkAuthUrlResponseData) msg.obj;
                    dismissProgressDialog();
                    alipayUrl = responseData.data;
                    // goAliPayActivity finishes this screen, so the handler's work ends here.
                    goAliPayActivity();
                    break;
                case 61026:
                    MtopTaobaoTaojieParkAuthUrlResponseData data = (MtopTaobaoTaojieParkAuthUrlResponseData) msg.obj;
                    if (data == null) {
                        ViewUtil.showToast(getString(R.string.get_payment_info_failed));
                        return;
                    }
                    alipayUrl = data.data;
                    goAliPayActivity();
                    dismissProgressDialog();
                    break;
                default:
                    break;
            }
        }
    };

    public void goAliPayActivity() {
        Intent intent = new Intent();
        intent.setAction("com.alipay.webview.taojie.MAIN_WEBVIEW");
        // Restricting the package makes the action resolve only inside this app.
        intent.setPackage(getPackageName());
        intent.putExtra("url", alipayUrl);
        intent.putExtra("mall_id_key", mallId);
        startActivity(intent);
        finish();
    }

    private void getParkAuthUrl() {
        // Any earlier request is destroyed first, so at most one auth-URL request is held.
        if (mParkAuthUrlBusiness != null) {
            mParkAuthUrlBusiness.destroy();
            mParkAuthUrlBusiness = null;
        }
        mParkAuthUrlBusiness = new ParkAuthUrlBusiness(msgHandler, this);
        mParkAuthUrlBusiness.requestParkAuthUrl(mallId, 2L);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Defaults to 0 when the extra is missing; mallId also stays 0 when there are no
            // extras.
            mallId = bundle.getLong("mall_id_key", 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mParkAuthUrlBusiness != null) {
            mParkAuthUrlBusiness.destroy();
            mParkAuthUrlBusiness = null;
        }
        if (mGetHongbaoBusiness != null) {
            mGetHongbaoBusiness.destroy();
            mGetHongbaoBusiness = null;
        }
    }

    /**
     * Returns true for the two parking actions and false for any other action.
     */
    public boolean executeJSApi(String action, String param, WVCallBackContext callback) {
        if ("gotRedMoney".equals(action)) {//领取红包
            getRedMoney(param, callback);
        } else if ("goParkCarPay".equals(action)) {//获取支付信息
            goParkCarPay(param, callback);
        } else {
            return false;
        }
        return true;
    }

    public void getRedMoney(String param, WVCallBackContext callback) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            // The param must be JSON with a numeric "mallId", e.g. {"mallId":123} sets mallId to
            // 123. Bad JSON or a missing key reports an error through the callback instead.
            mallId = jsonObject.getLong("mallId");
            if (mGetHongbaoBusiness != null) {
                mGetHongbaoBusiness.destroy();
                mGetHongbaoBusiness = null;
            }
            mGetHongbaoBusiness = new GetHongbaoBusiness(msgHandler, this);
            mGetHongbaoBusiness.fetchHongbao(mallId);
            // Success only means the fetch was started, not that a hongbao was received.
            callback.success();
        } catch (JSONException e) {
            callback.error();
        }

    }

    public void goParkCarPay(String param, WVCallBackContext callback) {
        try {
            getParkAuthUrl();
            // Reports success once the request is sent; the URL itself arrives later through
            // msgHandler.
            callback.success();
        } catch (Exception e) {
            callback.error();
        }
    }
}
