/*
 * Result of an address delete call: ids, a boolean success flag, a description and a status code.
 */
package com.evtemex.bean;

/**
 * 删除地址数据处理
 */
public class AddressDeleteBean {
	public String userId;
	public String addressid;
	public boolean isSuccessful;
	public String description;
	public String statusCode;//返回代码，0000代表成功
}
