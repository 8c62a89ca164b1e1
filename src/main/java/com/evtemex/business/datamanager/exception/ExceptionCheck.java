/*
 * Maps an exception to the ExceptionCode shown to users, defaulting to UNKNOWN_ERROR for null or
 * unrecognized exceptions.
 */
package com.evtemex.business.datamanager.exception;

import com.evtemex.business.datamanager.remoteobject.exception.RemoteObjectException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Desc:异常转换
 */
public class ExceptionCheck {
    public static ExceptionCode fromException(Exception e) {
        ExceptionCode errorCode = ExceptionCode.UNKNOWN_ERROR;
        // Order matters: every exception tested before IOException, other than
        // IllegalArgumentException, is an IOException subclass, so moving the IOException test up
        // would map them all to IO_ERROR.
        if (e instanceof UnknownHostException) {
            errorCode = ExceptionCode.CONNECT_ERROR;
        } else if (e instanceof IllegalArgumentException) {
            errorCode = ExceptionCode.CONNECT_ERROR;
        } else if (e instanceof ConnectTimeoutException) {
            errorCode = ExceptionCode.CONNECT_TIMEOUT;
        } else if (e instanceof SocketTimeoutException) {
            errorCode = ExceptionCode.SOCKET_TIMEOUT;
        } else if (e instanceof UnsupportedEncodingException) {
            errorCode = ExceptionCode.ENCODING_ERROR;
        } else if (e instanceof IOException) {
            errorCode = ExceptionCode.IO_ERROR;
        } else if (e instanceof RemoteObjectException) {
            errorCode = resolveRemoteError(e);
        } else if (e != null) {
            String name = e.getClass().getName();
            // Matched by a substring of the class name, so any class whose name contains it
            // counts; for example, android.view.ViewRootImpl$CalledFromWrongThreadException maps
            // to UI_RUN_ERR.
            if (name != null && name.indexOf("CalledFromWrongThreadException") > -1) {
                errorCode = ExceptionCode.UI_RUN_ERR;
            }
        }
        return errorCode;
    }

    /**
     * 从远程服务返回的异常中解析出客户端能够识别的自定义类型异常
     */
    private static ExceptionCode resolveRemoteError(Exception e) {
        ExceptionCode defaultCode = ExceptionCode.UNKNOWN_ERROR;
        // Only a message equal to ANDROID_SYS_NETWORK_ERROR, ignoring case, becomes CONNECT_ERROR;
        // a null message stays UNKNOWN_ERROR.
        if (e != null && e.getMessage() != null && e.getMessage().equalsIgnoreCase("ANDROID_SYS_NETWORK_ERROR")) {
            defaultCode = ExceptionCode.CONNECT_ERROR;
        }
        return defaultCode;
    }
}
