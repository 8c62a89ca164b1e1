package com.evtemex.service.accs;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.evtemex.utils.LogUtil;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.base.TaoBaseService;

/**
 * The ACCS service "taojieRealTimeMsg" (registered by name in CommonApplicationFake): sends the
 * app's real-time message requests, as JSON, to the server over the ACCS channel.
 */
public class taojieRealTimeMsgService extends TaoBaseService {
    private static final String TAG = "taojieRealTimeMsgService";

    public static String send(Context context, LifeCircleInfoChangeRequest request) {
        return send(context, request.getUserId(), request.getServiceId(), request);
    }

    public static String send(Context context, FangleInfoChangeRequest request) {
        return send(context, request.getUserId(), request.getServiceId(), request);
    }

    /**
     * Gives the ACCS data id of the request, or null when it could not be sent.
     */
    private static String send(Context context, String userId, String serviceId, Object request) {
        try {
            byte[] data = JSON.toJSONString(request).getBytes("UTF-8");
            return ACCSManager.sendData(context, userId, serviceId, data, null);
        } catch (Exception e) {
            LogUtil.logError(TAG, "send fail: " + e);
            return null;
        }
    }
}
