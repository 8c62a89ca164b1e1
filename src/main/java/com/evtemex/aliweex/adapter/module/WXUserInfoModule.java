/*
 * Returns the current location and the signed-in user's profile fields to a Weex script as one
 * JSON string. The location is read from LocationUtils and the profile from the PersonalModel
 * singleton.
 */
package com.evtemex.aliweex.adapter.module;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.evtemex.model.PersonalModel;
import com.evtemex.utils.gaode.LocationUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WXUserInfoModule extends WXModule {

    @JSMethod
    public void getUserInfo(JSCallback callback) {
        // invoke runs after the catch, so if a put throws, the fields added before it are still
        // sent.
        JSONObject data = new JSONObject();
        try {
            data.put("lat", LocationUtils.getLatitude());
            data.put("lng", LocationUtils.getLongitude());
            PersonalModel personalModel = PersonalModel.getInstance();
            data.put("userId", personalModel.getTbUserId());
            data.put("nick", personalModel.getUserNick());
            data.put("freshCount", personalModel.getCountCreateFangle());
            data.put("fansCount", personalModel.getCountFans());
            data.put("attentionCount", personalModel.getCountLike());
            data.put("logoUrl", personalModel.getLogoUrl());
            data.put("mallId", personalModel.getLastVisitMallId());
            // isSeller is sent as the string "true" or "false", not as a boolean; any seller
            // status other than -1 gives "true".
            if (personalModel.getSellerStatus() != -1) { // 只有自己是掌柜时候才传true
                data.put("isSeller", "true");
            } else {
                data.put("isSeller", "false");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.invoke(data.toString());
    }
}
