package com.evtemex.exception;

/**
 * 网络请求失败：no answer, or an HTTP status other than 200, whose code it carries.
 */
public class NetworkUnavailableException extends Exception {

    /**
     * The HTTP status or the caller's network error code; 0 when not given.
     */
    private int errorCode;

    public NetworkUnavailableException(String detailMessage) {
        super(detailMessage);
    }

    public NetworkUnavailableException(String detailMessage, int errorCode) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
