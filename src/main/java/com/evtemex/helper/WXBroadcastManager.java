/*
 * Turns messages posted from web pages into app events. dispatchH5MsgEvent reads the outer JSON.
 * When its action matches the home refresh action, it parses the nested "data" text into a
 * MallDetailResult2 and passes it to the single static listener. A listener must be registered
 * through setPoiDataLoadListener before the event arrives; otherwise the event is dropped.
 */
package com.evtemex.helper;

import android.text.TextUtils;

import com.evtemex.business.datatype.MallDetailResult2;
import com.evtemex.business.datatype.MemberInfo;
import com.evtemex.model.H5MsgEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class WXBroadcastManager {

    private static final String HOME_REFRESH_ACTION = "IntimeHomePage_onRefresh";

    private static PoiDataLoadListener poiDataLoadListener;

    public static interface PoiDataLoadListener {
        void onPoiDataLoadSuccess(MallDetailResult2 result);
    }

    /**
     * Empty data or non-object JSON is ignored. A missing "action" key reads as "", so nothing
     * matches. The listener can still receive null: for example
     * {"action":"IntimeHomePage_onRefresh","data":""} gives null from parseMallDetailResult, and
     * that null is delivered.
     */
    public static void dispatchH5MsgEvent(H5MsgEvent h5MsgEvent) {
        if (!TextUtils.isEmpty(h5MsgEvent.data)) {
            try {
                JSONObject jsonObject = new JSONObject(h5MsgEvent.data);
                String action = jsonObject.optString("action");
                // optString returns a nested object's JSON text, so "data" can arrive as an object
                // or as an already-encoded string; either way it is parsed again below.
                String data = jsonObject.optString("data");
                if (HOME_REFRESH_ACTION.equalsIgnoreCase(action)) {
                    if (poiDataLoadListener != null) {
                        MallDetailResult2 mallDetailResult = parseMallDetailResult(data);
                        poiDataLoadListener.onPoiDataLoadSuccess(mallDetailResult);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every nested level is created before parsing, so callers can walk the whole chain without
     * null checks. Missing keys become "" or false, but a JSONException discards the object and
     * returns null rather than a partial result.
     */
    private static MallDetailResult2 parseMallDetailResult(String poiInfoJson) {
        MallDetailResult2 result = null;
        if (!TextUtils.isEmpty(poiInfoJson)) {
            try {
                result = new MallDetailResult2();
                result.poiInfo = new MallDetailResult2.MallInfo();
                result.poiInfo.poiInfo = new MallDetailResult2.MallInfoDetail();
                result.poiInfo.poiInfo.attributes = new MallDetailResult2.Attributes();
                result.poiInfo.poiInfo.attributes.cardMember = new MemberInfo();
                JSONObject jsonObject = new JSONObject(poiInfoJson);
                result.poiInfo.poiInfo.posX = jsonObject.optString("posX");
                result.poiInfo.poiInfo.posY = jsonObject.optString("posY");
                result.poiInfo.poiInfo.id = jsonObject.optString("mallId");
                result.poiInfo.poiInfo.attributes.supportMemberCard = jsonObject.optBoolean("supportMemberCard");
                result.poiInfo.poiInfo.attributes.cardMember.binding = jsonObject.optBoolean("binding");
                result.poiInfo.poiInfo.attributes.cardMember.phoneNumber = jsonObject.optString("phoneNumber");
                result.poiInfo.poiInfo.attributes.cardMember.member = jsonObject.optBoolean("isMember");
                result.poiInfo.poiInfo.attributes.cardMember.levelDesc = jsonObject.optString("levelDesc");
            } catch (JSONException e) {
                result = null;
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * There is one static slot. A new listener replaces the old one, and passing null stops
     * delivery.
     */
    public static void setPoiDataLoadListener(PoiDataLoadListener listener) {
        poiDataLoadListener = listener;
    }

}
