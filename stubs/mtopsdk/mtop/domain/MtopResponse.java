package mtopsdk.mtop.domain;

import com.alibaba.fastjson.annotation.JSONField;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.util.ErrorConstant;

import org.json.JSONObject;

/**
 * Stand-in for the MTOP SDK's response (not served by any registry): the gateway's answer, with the
 * ret code and message of its first "CODE::message" ret entry, the raw bytes, and the "data" object.
 * Plain getters and setters, so that the app can store it as JSON and read it back.
 */
public class MtopResponse {

    public enum ResponseSource {
        NETWORK_REQUEST, FRESH_CACHE, EXPIRED_CACHE
    }

    private String api;
    private String v;
    private String retCode;
    private String retMsg;
    private byte[] bytedata;
    private int responseCode;
    private ResponseSource source = ResponseSource.NETWORK_REQUEST;
    private Map<String, List<String>> headerFields;

    public MtopResponse() {
    }

    public MtopResponse(String api, String v, String retCode, String retMsg) {
        this.api = api;
        this.v = v;
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public byte[] getBytedata() {
        return bytedata;
    }

    public void setBytedata(byte[] bytedata) {
        this.bytedata = bytedata;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public ResponseSource getSource() {
        return source;
    }

    public void setSource(ResponseSource source) {
        this.source = source;
    }

    @JSONField(serialize = false)
    public Map<String, List<String>> getHeaderFields() {
        return headerFields;
    }

    public void setHeaderFields(Map<String, List<String>> headerFields) {
        this.headerFields = headerFields;
    }

    /**
     * The "data" object of the answer, or null when there is none or the bytes are no JSON.
     */
    @JSONField(serialize = false)
    public JSONObject getDataJsonObject() {
        if (bytedata == null) {
            return null;
        }
        try {
            return new JSONObject(new String(bytedata, Charset.forName("UTF-8"))).optJSONObject("data");
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isApiSuccess() {
        return ErrorConstant.ERRCODE_SUCCESS.equals(retCode);
    }

    /**
     * The gateway's own failures, "FAIL_SYS_..." codes.
     */
    public boolean isSystemError() {
        return retCode != null && retCode.startsWith(ErrorConstant.FAIL_SYS_PREFIX);
    }

    public boolean isNetworkError() {
        return ErrorConstant.isNetworkError(retCode);
    }

    /**
     * Failures of the client itself, "ANDROID_SYS_..." codes other than network errors.
     */
    public boolean isMtopSdkError() {
        return retCode != null && retCode.startsWith(ErrorConstant.ANDROID_SYS_PREFIX) && !isNetworkError();
    }

    public boolean isSessionInvalid() {
        return ErrorConstant.ERRCODE_SESSION_EXPIRED.equals(retCode);
    }

    public boolean isExpiredRequest() {
        return ErrorConstant.ERRCODE_REQUEST_EXPIRED.equals(retCode);
    }

    public boolean is41XResult() {
        return ErrorConstant.ERRCODE_USER_VALIDATE.equals(retCode);
    }

    public boolean isApiLockedResult() {
        return ErrorConstant.ERRCODE_API_LOCKED.equals(retCode);
    }
}
