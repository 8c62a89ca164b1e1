package android.taobao.windvane.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the WindVane SDK's WVResult (not served by any registry): the JSON object a plugin
 * answers with; "ret" is set when it is sent.
 */
public class WVResult {
    public static final String SUCCESS = "HY_SUCCESS";
    public static final String FAIL = "HY_FAILED";

    private JSONObject data = new JSONObject();

    public void addData(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setData(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
    }

    /** The JSON text with "ret" set to ret unless the data already has one. */
    public String toJsonString(String ret) {
        if (!data.has("ret")) {
            addData("ret", ret);
        }
        return data.toString();
    }
}
