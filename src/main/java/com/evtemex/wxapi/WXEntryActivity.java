/*
 * The WeChat SDK reads the launching intent and calls back onReq or onResp on this activity. Each
 * callback forwards the event, then closes the screen.
 */
package com.evtemex.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evtemex.pay.weixin.WeixinPayUtils;
import com.evtemex.wxapi.unionlogin.WXLoginManager;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信的回调：WeChat starts this screen with its answer. A sign-in answer goes to the WeChat login
 * under way, any other answer to the payment under way; then the screen closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WXLoginManager.APP_ID, false);
        // When handleIntent returns false, no callback runs, so the screen closes at once instead
        // of waiting.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent means later getIntent calls see this answer, not the one that
        // first started the reused activity.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // When no payment handler is set, the request is dropped and the screen still closes.
        WeixinPayUtils.PayEventHandler handler = WeixinPayUtils.getInstance(this).getPayEventHandler();
        if (handler != null) {
            handler.onReq(req);
        }
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            WXLoginManager.onAuthResp((SendAuth.Resp) resp);
        } else {
            WeixinPayUtils.PayEventHandler handler = WeixinPayUtils.getInstance(this).getPayEventHandler();
            if (handler != null) {
                handler.onResp(resp);
            }
        }
        // Closing after every answer keeps the screen from staying open once WeChat's result has
        // been passed on.
        finish();
    }
}
