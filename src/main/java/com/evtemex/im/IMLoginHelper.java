package com.evtemex.im;

import android.text.TextUtils;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.utils.CommonUtil;
import com.taobao.login4android.Login;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the IM kit of the signed-in user. The kit exists from logIn until logOut; before that
 * getIMKit gives null. The IM user is the Taobao nick, in the app's WX app key.
 */
public class IMLoginHelper {
    private static IMLoginHelper instance;
    private final Map<String, IMNetWorkStatusListener> networkStatusListeners =
            new ConcurrentHashMap<String, IMNetWorkStatusListener>();
    private YWIMKit imKit;

    private IMLoginHelper() {
    }

    public static synchronized IMLoginHelper getInstance() {
        if (instance == null) {
            instance = new IMLoginHelper();
        }
        return instance;
    }

    public YWIMKit getIMKit() {
        return imKit;
    }

    /**
     * Chat pages register here, by name, to hear the connection state.
     */
    public Map<String, IMNetWorkStatusListener> getNetworkStatusListeners() {
        return networkStatusListeners;
    }

    /**
     * Makes the kit of the user now signed in, with the app's chat page customizations bound; does
     * nothing while no one is signed in. A kit of the same user is kept.
     */
    public synchronized boolean logIn() {
        String userId = Login.getNick();
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        if (imKit == null || !userId.equals(imKit.getUserContext().getUserId())) {
            imKit = new YWIMKit(userId, CommonUtil.getEnvValueOrDefault(ApiEnvEnum.WXAPPKEY, null));
            AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, ChattingUICustom.class);
            AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT, ChattingOperationCustom.class);
        }
        return true;
    }

    public synchronized void logOut() {
        imKit = null;
    }
}
