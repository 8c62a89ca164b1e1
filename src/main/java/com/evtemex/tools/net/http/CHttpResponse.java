/*
 * Holds one HTTP result as plain public fields: status code, header map and body text.
 */
package com.evtemex.tools.net.http;

import java.util.List;
import java.util.Map;

/**
 * 一次HTTP请求的结果：状态码、响应头与响应文本
 */
public class CHttpResponse {
    public int code;
    public Map<String, List<String>> headers;
    public String body;
}
