/*
 * Holds an app key and a secret key, both starting as empty strings rather than null.
 */
package com.evtemex.bean;

/**
 * 关于Appkey、secretkey的配置字段
 */
public class AppkeyBean {
	public String appkey = "";
	public String secretkey = "";
}
