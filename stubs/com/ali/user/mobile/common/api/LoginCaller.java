package com.ali.user.mobile.common.api;

import com.ali.user.mobile.login.NotifyFinishCaller;
import com.ali.user.mobile.rpc.login.model.MtopMloginServiceLoginResponseData;

/**
 * Part of the stand-in for the Ali user SDK (not served by any registry): what handles a login
 * result before the page reports it finished.
 */
public interface LoginCaller {
    void filterLogin(MtopMloginServiceLoginResponseData result, NotifyFinishCaller caller);
}
