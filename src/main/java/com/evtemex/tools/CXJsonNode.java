package com.evtemex.tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON节点：包装一个对象或一个数组。读取不存在的键得到默认值（""、0、false、空节点），
 * so parsers can walk optional parts without checks; isNull tells a missing key apart.
 */
public class CXJsonNode {

    private final JSONObject mObject;
    private final JSONArray mArray;

    public CXJsonNode(JSONObject object) {
        mObject = object == null ? new JSONObject() : object;
        mArray = null;
    }

    public CXJsonNode(JSONArray array) {
        mObject = new JSONObject();
        mArray = array == null ? new JSONArray() : array;
    }

    /**
     * "" for a missing key or a JSON null.
     */
    public String GetString(String key) throws JSONException {
        return mObject.isNull(key) ? "" : mObject.optString(key, "");
    }

    public int GetInt(String key) throws JSONException {
        return mObject.optInt(key, 0);
    }

    public double GetDouble(String key) throws JSONException {
        return mObject.optDouble(key, 0);
    }

    public boolean GetBoolean(String key) throws JSONException {
        return mObject.optBoolean(key, false);
    }

    public boolean isNull(String key) {
        return mObject.isNull(key);
    }

    /**
     * The object under the key; an empty node when it is missing.
     */
    public CXJsonNode GetSubNode(String key) throws JSONException {
        return new CXJsonNode(mObject.optJSONObject(key));
    }

    /**
     * The array under the key; an empty array node when it is missing.
     */
    public CXJsonNode getArray(String key) throws JSONException {
        return new CXJsonNode(mObject.optJSONArray(key));
    }

    /**
     * 数组长度，不是数组时为0
     */
    public int GetArrayLength() {
        return mArray == null ? 0 : mArray.length();
    }

    /**
     * The object at the index of this array node.
     */
    public CXJsonNode GetSubNode(int index) throws JSONException {
        return new CXJsonNode(mArray == null ? null : mArray.optJSONObject(index));
    }

    /**
     * The string at the index of this array node, "" for null.
     */
    public String GetString(int index) throws JSONException {
        return mArray == null || mArray.isNull(index) ? "" : mArray.optString(index, "");
    }
}
