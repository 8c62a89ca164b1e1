/*
 * Plain holder with one public string field, wel_uid, and no behavior.
 */
package com.evtemex.bean;

/**
 * 
 * 只是取uid使用
 */
public class WelcomeBean {
	public String wel_uid;
}
