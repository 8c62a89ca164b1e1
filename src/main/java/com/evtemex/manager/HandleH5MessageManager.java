/*
 * Parses a JSON message from a web page and, by its "action" value, posts the matching EventBus
 * event carrying fields from its "data" object. Unknown actions post nothing.
 */
package com.evtemex.manager;

import com.evtemex.activity.AnniOrderListActivity;
import com.evtemex.eventbus.GetGiftSuccessEvent;
import com.evtemex.eventbus.MemberOpenSuccessEvent;
import com.evtemex.eventbus.ParkingCouponPayedEvent;
import com.evtemex.eventbus.UpdateItemCountInCartEvent;
import com.evtemex.model.H5MsgEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class HandleH5MessageManager {
    public static void dispatch(H5MsgEvent msgEvent) {
        try {
            JSONObject json = new JSONObject(msgEvent.data);

            String action = json.optString("action");

            JSONObject data = json.optJSONObject("data");
            // Every action except "coupon_pay_succ" needs a "data" object; without one the message
            // is dropped silently.
            if (data == null && !"coupon_pay_succ".equals(action)) {
                return;
            }

            if ((action != null) && (action.equals("open-member-success"))) {
                MemberOpenSuccessEvent event = new MemberOpenSuccessEvent(data.optLong("mallId"));
                EventBus.getDefault().post(event);
            } else if ((action != null) && (action.equals("update_item_count_in_cart"))) {
                UpdateItemCountInCartEvent event = new UpdateItemCountInCartEvent(data.optInt("itemCount"));
                EventBus.getDefault().post(event);
            } else if ((action != null) && (action.equals("order_list_refresh"))) {
                AnniOrderListActivity.OrderListRefreshEvent event = new AnniOrderListActivity.OrderListRefreshEvent();
                // getBoolean and getLong throw on missing keys, which the catch below turns into
                // no event; optLong and optInt give 0 instead.
                event.refreshAll = data.getBoolean("all");
                event.refreshTicket = data.getBoolean("ticket");
                event.refreshNoPay = data.getBoolean("nopay");
                EventBus.getDefault().post(event);
            } else if ((action != null) && (action.equals("getGiftSuccess"))) {
                GetGiftSuccessEvent event = new GetGiftSuccessEvent();
                event.giftId = data.getLong("mallId");
                EventBus.getDefault().post(event);
            } else if ("coupon_pay_succ".equals(action)) {
                ParkingCouponPayedEvent event = new ParkingCouponPayedEvent();
                EventBus.getDefault().post(event);
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged, so such a message posts nothing.
            e.printStackTrace();
        }
    }
}
