package com.evtemex.wxapi.config;

/**
 * These carry no numeric code; compare constants directly.
 */
public enum LocalReturnCode {
	ERR_OK,
	ERR_HTTP,// 网路错误
	ERR_JSON,// json解析
	ERR_OTHER;// 其它错误
}
