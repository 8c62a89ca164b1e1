package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

/**
 * Default serialization writes every field, token, sid and ssoToken included, since none is
 * transient.
 */
public class LoginInfo implements Keep, Serializable{

	/**
	 * token
	 */
	public String token;
	/**
	 * session
	 */
	public String sid;
	/***
	 * 用户id
	 */
	public long userId;

	/***
	 * sso token
	 */
	public String ssoToken;

	/**
	 * user nick
	 */
	public String userNick;

	/**
	 * ecode
	 */
	public String ecode;

	/**
	 * picUrl
	 */
	public String picUrl;

	/**
	 * 用户名
	 */
	public String userName;
}
