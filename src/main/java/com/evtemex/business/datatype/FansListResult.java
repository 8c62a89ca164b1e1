/*
 * Turns a fans-list JSON reply into FansListInfo objects: parseData walks the "data" array in
 * order and appends one filled entry per element to data.
 */
package com.evtemex.business.datatype;

import com.evtemex.net.result.BaseResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FansListResult extends BaseResult {
  public boolean success;
  /**
   * Starts empty and is only appended to, so calling parseData twice on one instance keeps the
   * first batch too.
   */
  public ArrayList<FansListInfo> data = new ArrayList<FansListInfo>();
  @Override
  public void parseData(JSONObject response) {
    // A missing or non-array "data" key gives null, which leaves data empty instead of failing.
    JSONArray array = response.optJSONArray("data");
    if(array !=null && array.length() > 0) {
      for(int index = 0 ; index < array.length() ; index++) {
        JSONObject object = array.optJSONObject(index);
        FansListInfo info = new FansListInfo();
        // The opt getters fall back to defaults for absent keys: an empty string, false or 0.
        info.userInfo = object.optString("userInfo");
        info.cityCode = object.optString("cityCode");
        info.isFollow =  object.optBoolean("isFollow");
        info.id = object.optLong("id");
        info.logoUrl = object.optString("logoUrl");
        info.isNewUser = object.optBoolean("isNewUser");
        info.seqId = object.optLong("seqId");
        info.sex = object.optInt("sex");
        info.status = object.optInt("status");
        info.talentTitle = object.optString("talentTitle");
        info.tbUserId = object.optLong("tbUserId");
        info.tjNick = object.optString("tjNick");
        info.userType = object.optInt("userType");
        data.add(info);
      }
    }
  }

}
