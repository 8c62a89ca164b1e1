/*
 * Account summary after an Alipay login: user id, name, mobile, coin, point and money figures, and
 * several counts, all kept as strings, including the numeric ones.
 */
package com.evtemex.bean;

/**
 * Description: 支付宝授权登录成功后的实体Bean
 */
public class AlipayLoginBean {
	public String alipay_name;
	public String userId;
	public String coin;
	public String point;
	public String mobile;
	public String name;
	public String pointfrozen;
	public String favcount;
	public String promotioncount;
	public String waybillcount;
	public String money;
	public String classs;
	public String addresscount;
	public String message;
	public String onroadcount;
}
