/*
 * Lists user-facing error kinds, each with a numeric code and a display message.
 */
package com.evtemex.business.datamanager.exception;

/**
 * Desc:异常类别
 */
public enum ExceptionCode {
    SUCCESS(0, "成功"),
    SERVER_CLOSED(1, "服务端关闭连接"),
    CONNECT_ERROR(2, "亲，无法连接网络,请检查网络!"),
    CONNECT_TIMEOUT(3, "亲~ 当前网络不太给力哦"),
    SOCKET_TIMEOUT(4, "亲~ 当前网络不太给力哦"),
    ENCODING_ERROR(5, "编码错误"),
    PROTOCOL_ERROR(6, "协议错误"),
    IO_ERROR(7, "数据读取错误"),
    PARAM_ERROR(8, "请求异常，请稍后再试"),
    /**
     * MTopCallback detects an unknown error by comparing messages with this text, so a server
     * message with the same text is treated as unknown too.
     */
    UNKNOWN_ERROR(9, "服务器忙，请稍后再试"),
    GET_FAIL(16, "获取内容失败"),
    CONNECTION_ERROR(17, "亲~ 当前网络不太给力哦"),
    UI_RUN_ERR(32, "图层绘制异常"),

    NEED_USER_LOGIN(256, "未登录"),
    SESSION_EXPIRED(257, "亲,需要登录才能进行此操作!");

    public final int code;
    public final String msg;

    private ExceptionCode(int c, String m) {
        code = c;
        msg = m;
    }

}
