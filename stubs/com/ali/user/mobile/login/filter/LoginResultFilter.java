package com.ali.user.mobile.login.filter;

import android.graphics.drawable.Drawable;

import com.ali.user.mobile.rpc.login.model.MtopMloginServiceLoginResponseData;

/**
 * Stand-in for the Ali user SDK's LoginResultFilter (not served by any registry): what a login
 * request reports.
 */
public interface LoginResultFilter {
    void onSuccess(MtopMloginServiceLoginResponseData data, boolean fromRegister);

    void onError(MtopMloginServiceLoginResponseData data);

    void onPwdError();

    void onResetCheckCode();

    void onCheckCodeRefresh(Drawable checkCodeDrawable);
}
