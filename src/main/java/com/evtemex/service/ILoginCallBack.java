package com.evtemex.service;

/**
 * DefaultLoginBroadcastReceiver calls every method here except isInLogin.
 */
public interface ILoginCallBack {

	/**
	 * 成功
	 */
	void onSuccess();

	/**
	 * 失败
	 */
	void onFailed();

	/**
	 * 取消登陆
	 */
	void onCancel();

	/**
	 * 退出登陆
	 */
	void onLogout();

	/**
	 * 正在调用登录流程
	 */
	void isInLogin();
}
