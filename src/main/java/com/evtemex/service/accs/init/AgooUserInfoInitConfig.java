/*
 * Binds the logged-in user to the ACCS channel and unbinds it again. bindUserState acts only while
 * the login session is valid: it first updates the analytics account with nick and user id, then
 * binds that user id. unbindUserState unbinds with no check. Both methods catch any Exception and
 * only print it, so callers never see a failure.
 */
package com.evtemex.service.accs.init;

import android.content.Context;

import com.taobao.accs.ACCSManager;
import com.evtemex.business.utils.TaobaoLoginUserInfo;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.ut.TBSUtil;

public class AgooUserInfoInitConfig {
    public static void bindUserState(Context context) {
        LogUtil.logAuto("TaobaoIntentService", "updateUserState");
        try {
            if (TaobaoLoginUserInfo.isSessionValid()) {
                TBSUtil.updateAccount(TaobaoLoginUserInfo.getNick(), TaobaoLoginUserInfo.getUserId());
                ACCSManager.bindUser(context, TaobaoLoginUserInfo.getUserId(), true);
                LogUtil.logAuto("TaobaoIntentService", "ACCSManager.bindUser");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void unbindUserState(Context context) {
        try {
            LogUtil.logAuto("TaobaoIntentService", "ACCSManager.unbindUser");
            ACCSManager.unbindUser(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
