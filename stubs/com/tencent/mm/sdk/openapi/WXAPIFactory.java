/*
 * isWXAppInstalled answers true on every device in this stub, unlike the WeChat SDK, which answers
 * false when WeChat is not installed, so code that checks it first still goes on to sendReq and
 * gets the cancelled answer.
 */
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * Stand-in for the old WeChat SDK's factory (not served by any registry; sign-in and payment are
 * not rebuilt). Its WeChat answers every sign-in and payment request as cancelled by the user
 * (errCode -2), the way WeChat answers: by starting the app's .wxapi.WXEntryActivity (sign-in) or
 * .wxapi.WXPayEntryActivity (payment), whose handleIntent call hands the answer to the handler.
 */
public class WXAPIFactory {
    private static final String EXTRA_TYPE = "_wxapi_command_type";
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";
    private static final int TYPE_SENDAUTH = 1;
    private static final int TYPE_PAY = 5;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                int type;
                String activity;
                if (req instanceof SendAuth.Req) {
                    type = TYPE_SENDAUTH;
                    activity = ".wxapi.WXEntryActivity";
                } else if (req instanceof PayReq) {
                    type = TYPE_PAY;
                    activity = ".wxapi.WXPayEntryActivity";
                } else {
                    return false;
                }
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + activity));
                intent.putExtra(EXTRA_TYPE, type);
                intent.putExtra(EXTRA_ERR_CODE, BaseResp.ERR_USER_CANCEL);
                intent.putExtra(EXTRA_TRANSACTION, req.transaction);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
                    return false;
                }
                BaseResp resp = intent.getIntExtra(EXTRA_TYPE, 0) == TYPE_SENDAUTH ? new SendAuth.Resp() : new PayResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ERR_USER_CANCEL);
                resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
