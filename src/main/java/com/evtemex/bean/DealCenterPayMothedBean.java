/*
 * Holds two pay-mode values, allowedmodes and paymodecode, both as text.
 */
package com.evtemex.bean;

public class DealCenterPayMothedBean {
	//平台权限
    public String allowedmodes;
    //专区权限
    public String paymodecode;
}
