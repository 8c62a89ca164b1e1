package com.evtemex.tools.net;

/**
 * 一次HTTP请求的原始结果：状态码与响应文本
 */
public class DataServerBean {
    /**
     * HTTP状态码，请求没有发出时为-1
     */
    public int httpRespnseCode = -1;

    /**
     * 响应文本
     */
    public String data;
}
