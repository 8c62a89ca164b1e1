package com.evtemex.wxapi.unionlogin.listener;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.evtemex.wxapi.config.LocalErrorCode;
import com.evtemex.wxapi.unionlogin.bean.WXUserInfoBean;

/**
 * 微信认证事件监听类.
 * 
 * @category 微信认证事件
 */
public interface AuthEventListener {

	/**
	 * 调用WebAPI前回调函数
	 * 
	 * @param source
	 *            微信响应数据
	 */
	void beforeCallApi(Object source);

	/**
	 * 认证成功后回调函数
	 * 
	 * @param resp
	 *            微信认证响应
	 */
	void authSuccessful(SendAuth.Resp resp);

	/**
	 * 成功后回调函数
	 * 
	 * @param bean
	 *            微信用户信息包装类
	 */
	void onSuccessful(WXUserInfoBean bean);

	/**
	 * 失败后回调函数
	 * 
	 * @param bean
	 *            本地错误信息
	 */
	void onFailure(LocalErrorCode bean);
}
