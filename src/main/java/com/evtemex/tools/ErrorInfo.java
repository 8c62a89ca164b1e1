/*
 * Holds the three text fields of an error reply and builds them from JSON.
 */
package com.evtemex.tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博接口的错误信息 {"error":..,"error_code":..,"request":..}
 */
public class ErrorInfo {
    /**
     * Each field is "" when the parsed object lacks that key.
     */
    public String error;
    public String error_code;
    public String request;

    /**
     * null when the text is not an error JSON.
     */
    public static ErrorInfo parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            // Any text that parses as a JSON object yields an instance, even without error fields.
            // Only null or text that is not a JSON object, such as a JSON array, returns null.
            JSONObject object = new JSONObject(json);
            ErrorInfo info = new ErrorInfo();
            info.error = object.optString("error", "");
            info.error_code = object.optString("error_code", "");
            info.request = object.optString("request", "");
            return info;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "error: " + error + ", error_code: " + error_code + ", request: " + request;
    }
}
