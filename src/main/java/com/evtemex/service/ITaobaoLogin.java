/*
 * Contract for a login service that is set up with an Application and a LoginConfig. Its login and
 * logout flows report through ILoginCallBack, and a global callback can be registered. init,
 * callback registration, turnOnDebug and initUI return ITaobaoLogin, so calls can be chained.
 */
package com.evtemex.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import org.jetbrains.annotations.NotNull;

/**
 * The Interface ITaobaoLogin.
 */
public interface ITaobaoLogin {

	ITaobaoLogin init(Application application, LoginConfig config);

	void autoLogin(ILoginCallBack callBack);

	void forceLogin(ILoginCallBack callBack);

	void forceAutoLogin(ILoginCallBack callBack);

	void login(ILoginCallBack callBack);

    void tbSsoLogin(Activity context , final ILoginCallBack callBack);

	void logout();

	void logout(ILoginCallBack callBack);

	void loginUntilDone(ILoginCallBack callBack, boolean isForce);

	void logoutThenLogin(ILoginCallBack callBack, @NotNull Context context);

	void refreshCookie();

	ITaobaoLogin registerGlobalCallback(ILoginCallBack callBack);

	ITaobaoLogin unregisterGlobalCallback();

	ITaobaoLogin turnOnDebug();

	ITaobaoLogin initUI();

	void release();

	void removeCallback(ILoginCallBack callBack);
}
