/*
 * Handles the toUT bridge call from a web page. It parses the JSON params, joins each args entry
 * as key=value, passes the result to TBSUtil.ctrlClickedByPage and answers the page through the
 * callback's success or error.
 */
package com.evtemex.utils;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtemex.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * WindVane plugin "WVTBUserTrack": lets H5 pages send control clicks to the user tracker.
 * Action "toUT" takes {"pageName": .., "controlName": .., "args": {key: value, ..}}.
 */
public class WVUserTrack extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // Returning false reports any other action as not handled by this plugin.
        if (!"toUT".equals(action)) {
            return false;
        }
        try {
            JSONObject json = JSON.parseObject(params);
            String controlName = json.getString("controlName");
            // A missing or empty controlName is answered with an error. True is still returned
            // because the action itself was recognised.
            if (TextUtils.isEmpty(controlName)) {
                callback.error();
                return true;
            }
            // Each entry becomes one string. For example, {"id": 5, "tab": "a"} gives "id=5" and
            // "tab=a", in the order the JSON object's entry set returns them.
            List<String> args = new ArrayList<String>();
            JSONObject argsJson = json.getJSONObject("args");
            if (argsJson != null) {
                for (Map.Entry<String, Object> entry : argsJson.entrySet()) {
                    args.add(entry.getKey() + "=" + entry.getValue());
                }
            }
            TBSUtil.ctrlClickedByPage(json.getString("pageName"), controlName, args.toArray(new String[args.size()]));
            callback.success();
        } catch (Exception e) {
            callback.error();
        }
        return true;
    }
}
