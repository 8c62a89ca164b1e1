/*
 * Lets Weex pages check whether notifications are enabled, and schedule, cancel and query local
 * coupon notifications through CouponNotificationUtil. Results go back to JavaScript as a JSON
 * string with a single boolean result key.
 */
package com.evtemex.aliweex.adapter.module;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.evtemex.menu.PushMenuViewManager;
import com.evtemex.model.CouponNotification;
import com.evtemex.utils.coupon.CouponNotificationUtil;

/**
 * @Description 本类主要为了weex提供本地消息推送
 **/
public class WXLocalPushModule extends WXModule {

    /**
     * @Description 检查通知开关
     */
    @JSMethod
    public void checkPush(JSCallback callback) {
        PushMenuViewManager manager = new PushMenuViewManager();
        boolean checkPush = manager.isPushEnabled(mWXSDKInstance.getContext());
        JSONObject object = new JSONObject();
        object.put("result", checkPush);

        callback.invoke(object.toJSONString());
    }

    @JSMethod
    public void scheduleLocalPush(String parseObject, JSCallback callback) {
        // The options must contain identifier, fireDate, alertTitle, alertBody and a userInfo
        // object with a url; these build the notification to schedule.
        JSONObject object = JSONObject.parseObject(parseObject);
        CouponNotification notification = new CouponNotification(object.getString("identifier"), object.getString("fireDate"), object.getString("alertTitle"),
                object.getString("alertBody"), object.getJSONObject("userInfo").getString("url"));
        CouponNotificationUtil.ScheduleTicketResult updateTicket = CouponNotificationUtil.updateTicket(mWXSDKInstance.getContext(), true, notification);
        JSONObject objectResult = new JSONObject();
        // The double negative reduces to updateTicket == Success: the result is true only for
        // Success, and false for null or any other outcome.
        if (!(updateTicket == null || updateTicket != CouponNotificationUtil.ScheduleTicketResult.Success)) {
            objectResult.put("result", true);
        } else {
            objectResult.put("result", false);
        }
        callback.invoke(objectResult.toJSONString());
    }


    @JSMethod
    public void removeNotification(String parseObject) {
        // The raw string goes to the one-argument constructor, and updateTicket is called with
        // false, the flag that scheduleLocalPush sets to true.
        CouponNotification notification = new CouponNotification(parseObject);
        CouponNotificationUtil.updateTicket(mWXSDKInstance.getContext(), false, notification);
    }

    @JSMethod
    public void checkLocalPushState(String parseObject, JSCallback callback) {
        String identifier = JSONObject.parseObject(parseObject).getString("identifier");
        // An empty or missing identifier returns without invoking the callback at all.
        if (!TextUtils.isEmpty(identifier)) {
            boolean isExist = CouponNotificationUtil.isTicketScheduled(identifier);
            JSONObject objectResult = new JSONObject();
            objectResult.put("result", isExist);
            callback.invoke(objectResult.toJSONString());
        }
    }
}
