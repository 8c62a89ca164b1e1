package com.evtemex.http;

/**
 * Why a request to the shop gateway failed: errorCode is one of DataRequestTask's ERROR_CODE_*
 * (NO_ERROR when it did not fail), method and requestType name the request.
 */
public class ErrorInfo {

    public int errorCode;
    public String errorMsg;
    public String method;
    public String requestType;
    /**
     * The gateway's own error code, for ERROR_CODE_SERVER.
     */
    public int mServerErrorCode;
    private Object tag;

    public ErrorInfo(int errorCode) {
        this.errorCode = errorCode;
    }

    public ErrorInfo(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getmServerErrorCode() {
        return mServerErrorCode;
    }

    public void setmServerErrorCode(int mServerErrorCode) {
        this.mServerErrorCode = mServerErrorCode;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
