/*
 * Turns a follow-list JSON reply into FollowListInfo objects: parseData walks the "data" array in
 * order and appends one filled entry per element to data.
 */
package com.evtemex.business.datatype;

import com.evtemex.net.result.BaseResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FollowListResult extends BaseResult {

    public boolean success;
    /**
     * Starts empty and only grows, so a second parseData call on the same instance adds to the
     * earlier entries.
     */
    public ArrayList<FollowListInfo> data = new ArrayList<FollowListInfo>();
    @Override
    public void parseData(JSONObject response) {
        // A missing or non-array "data" key gives null and leaves data empty.
        JSONArray array = response.optJSONArray("data");
        if(array !=null && array.length() > 0) {
            for(int index = 0 ; index < array.length() ; index++) {
                JSONObject object = array.optJSONObject(index);
                FollowListInfo info = new FollowListInfo();
                // Absent keys fall back to the opt defaults: 0, false or an empty string.
                info.seqId = object.optLong("seqId");
                info.id = object.optLong("id");
                info.tbUserId = object.optLong("tbUserId");
                info.tjNick = object.optString("tjNick");
                info.logoUrl = object.optString("logoUrl");
                info.userType = object.optInt("userType");
                info.status = object.optInt("status");
                info.isFollow =  object.optBoolean("isFollow");
                info.userInfo = object.optString("userInfo");
                info.likeCount = object.optLong("likeCount");
                info.isNewUser = object.optBoolean("isNewUser");
                info.countFans = object.optLong("countFans");
                data.add(info);
            }
        }
    }
}
