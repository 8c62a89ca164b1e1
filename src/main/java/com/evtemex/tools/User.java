/*
 * Holds user fields read from a JSON object; parse fills any missing key with a default instead of
 * failing.
 */
package com.evtemex.tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博用户信息（users/show 的返回）
 */
public class User {
    public String id;
    public String idstr;
    public String screen_name;
    public String name;
    public String profile_image_url;

    /**
     * null when the text is not a user JSON.
     */
    public static User parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            User user = new User();
            user.id = object.optString("id", "");
            // idstr falls back to the id already read, so a JSON with only id fills both fields.
            user.idstr = object.optString("idstr", user.id);
            user.screen_name = object.optString("screen_name", "");
            user.name = object.optString("name", "");
            user.profile_image_url = object.optString("profile_image_url", "");
            return user;
        } catch (JSONException e) {
            // Text that is not a JSON object is logged and gives null, so callers must check the
            // result.
            YTLog.e(e);
            return null;
        }
    }
}
