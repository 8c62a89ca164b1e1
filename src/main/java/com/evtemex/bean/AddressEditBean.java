/*
 * Result of an address edit call; unlike the delete result, isSuccessful is kept as text.
 */
package com.evtemex.bean;

/**
 * 编辑地址数据处理
 */
public class AddressEditBean {
	public String userId;
	public String addressid;
	public String isSuccessful;
	public String description;
	public String statusCode;//返回代码，0000代表成功
}
