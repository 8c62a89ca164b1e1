/*
 * Parses a JSON push message body into a PushModel with fastjson and sends it, as a parcelable
 * extra, on a local broadcast within the app process. Empty bodies are ignored, and a body that
 * throws while parsing is logged and dropped without any broadcast.
 */
package com.evtemex.agoo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evtemex.application.CommonApplication;
import com.evtemex.utils.LogUtil;

public class PushAgooServiceHelper {
    public static final String ACTION_PUSH_MESSAGE = "com.evtemex.push";
    public static final String EXTRA_MESSAGE = "MESSAGE";
    public static final String LOG_TAG = "TaobaoIntentService";
    /**
     *  广播push消息
     * @param messageBody 消息体,json 格式
     */
    public static void broadcastPushMessage(String messageBody) {
        if (!TextUtils.isEmpty(messageBody)) {
            PushModel model = null;
            try {
                model = JSON.parseObject(messageBody, PushModel.class);

            } catch (Exception e) {
                LogUtil.logInfo(LOG_TAG, "exception :" + e);
            }

            if (null != model) {
                Intent i = new Intent(ACTION_PUSH_MESSAGE);
                Bundle b = new Bundle();
                b.putParcelable(EXTRA_MESSAGE, model);
                i.putExtras(b);
                // PushMainServiceManager registers its receiver for ACTION_PUSH_MESSAGE on this
                // same local broadcast manager.
                LocalBroadcastManager.getInstance(CommonApplication.application).sendBroadcast(i);
            }
        }
    }
}
