/*
 * Holds an order number and an amount. Only the two-argument constructor with an amount above zero
 * also posts an H5MsgEvent to the default EventBus.
 */
package com.evtemex.eventbus;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtemex.model.H5MsgEvent;

import de.greenrobot.event.EventBus;

public class CardPaySucessEvent {

    public String orderNo;
    public long amount;

    public CardPaySucessEvent(final String orderNo) {
        this.orderNo = orderNo;
    }

    public CardPaySucessEvent(final String orderNo, final long amount) {
        this.orderNo = orderNo;
        this.amount = amount;
        // 金额大于0时向H5推送消息
        if (amount > 0) {
            // The fields are assigned before this point, so fastjson serializes this event,
            // orderNo and amount included, under "data". An amount of 0 or less posts nothing.
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("data", this);
            final H5MsgEvent msg = new H5MsgEvent(JSON.toJSONString(jsonObject));
            EventBus.getDefault().post(msg);
        }
    }
}
