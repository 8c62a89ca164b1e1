package com.evtemex.tools.net.http.resp;

import com.google.gson.Gson;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.YTLog;

/**
 * 商城接口返回的基类：{"statusCode":200,"isSuccessful":true,"description":"","data":...}.
 * Subclasses add their data fields; fromjson fills them with Gson. The error code tells the
 * screens what happened: 32544 success, 32547 no network, 32548 HTTP failure, 32549 unreadable
 * data, 32551 the server refused the call (statusCode other than 200 or isSuccessful false).
 */
public class BasicResponse {

    public static final int CODE_SUCCESS = 32544;
    public static final int CODE_NO_NETWORK = 32547;
    public static final int CODE_HTTP_ERROR = 32548;
    public static final int CODE_PARSE_ERROR = 32549;
    public static final int CODE_SERVER_FAILED = 32551;

    private static final Gson GSON = new Gson();

    private int statusCode;

    private boolean isSuccessful;

    private String description;

    private transient String userId;

    /**
     * 0 until set; then getErrCode derives the code from the server fields.
     */
    private transient int errCode;

    private transient String errMsg;

    private transient int reqCode;

    private transient boolean showErrorDialog = true;

    private transient boolean dismissLoading = true;

    /**
     * Parses the JSON into a new instance of this class. When the data part does not fit the
     * class, the status fields are still read into this instance, which is returned with the
     * parse error code unless the server already reported a failure.
     */
    public BasicResponse fromjson(String json) {
        try {
            BasicResponse response = GSON.fromJson(json, getClass());
            if (response != null) {
                // A code a constructor presets (the cart's 200) gives way to the server fields.
                response.errCode = 0;
                return response;
            }
        } catch (RuntimeException e) {
            YTLog.e(e);
            boolean headRead = false;
            try {
                BasicResponse head = GSON.fromJson(json, BasicResponse.class);
                if (head != null) {
                    headRead = true;
                    statusCode = head.statusCode;
                    isSuccessful = head.isSuccessful;
                    description = head.description;
                }
            } catch (RuntimeException ignored) {
                // not JSON at all
            }
            if (!headRead || !isServerInterfaceReturnFailed()) {
                setErrCode(CODE_PARSE_ERROR);
            }
        }
        return this;
    }

    /**
     * 服务端是否返回失败
     */
    public boolean isServerInterfaceReturnFailed() {
        return statusCode != 200 || !isSuccessful;
    }

    /**
     * 访问是否成功: the call went through and the server reported success.
     */
    public boolean isVisitSuccess() {
        return getErrCode() == CODE_SUCCESS;
    }

    public int getErrCode() {
        if (errCode != 0) {
            return errCode;
        }
        return isServerInterfaceReturnFailed() ? CODE_SERVER_FAILED : CODE_SUCCESS;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    /**
     * The message set by the client, else the server's description, else "".
     */
    public String getErrMsg() {
        if (!StringUtil.isBlank(errMsg)) {
            return errMsg;
        }
        return StringUtil.nullToEmpty(description);
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccessful() {
        return isSuccessful;
    }

    public void setSuccessful(boolean isSuccessful) {
        this.isSuccessful = isSuccessful;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getReqCode() {
        return reqCode;
    }

    public void setReqCode(int reqCode) {
        this.reqCode = reqCode;
    }

    public boolean isShowErrorDialog() {
        return showErrorDialog;
    }

    public void setShowErrorDialog(boolean showErrorDialog) {
        this.showErrorDialog = showErrorDialog;
    }

    public boolean isDismissLoading() {
        return dismissLoading;
    }

    public void setDismissLoading(boolean dismissLoading) {
        this.dismissLoading = dismissLoading;
    }
}
