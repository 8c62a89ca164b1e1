/*
 * Plain holder for a result code that defaults to -1, an update URL and a message.
 */
package com.evtemex.bean;

/**
 * 有用的版本信息,用于解析返回json
 */
public class UpVersion {
/*
 * result: 默认-1（未知）
 */
	public int result=-1;
	
	public String updateurl;
	
	public String mess;
}
