/*
 * Starts user-service requests for binding status and SMS verification codes, and maps
 * BindingStatus to int constants. Each request is built by FacadeHelper.getService with the error
 * dialog and loading shown, and carries a fixed request code so the handler can tell the responses
 * apart. A method returns false without sending anything when the handler is null, or when the
 * input is empty for the variants that take one. Otherwise it returns true once the call is made,
 * whatever the outcome.
 */
package com.evtemex.module.ytpassport.utils;

import android.os.Handler;

import com.evtemex.module.ytpassport.request.SendSMSVerifyCodeResponse;
import com.evtemex.module.ytpassport.request.YTBindingStatusResponse;
import com.evtemex.tools.StringUtil;
import com.evtemex.user.UserFacade;
import com.evtemex.user.dto.BindingStatus;
import com.evtemex.user.dto.SendSMSVerificationCodeType;

/**
 * 校验是否关联账号的工具类
 */
public class SendSmsUtils {

    /**
     * Compared against a response's request code, for example through FacadeHelper.matchReqCode,
     * to route results in the handler.
     */
    public static final int REQUEST_VERIFY_BINDSTATUS = 2100001; // 校验绑定关系
    public static final int REQUEST_SEND_SMSVERIFYCODE = 2100002; // 发送验证码

    /**
     * Int forms of BindingStatus produced by matchBindStatus; YTPassportJumpUtils passes them as
     * the "phone_isbindpassport" extra.
     */
    public static final int BINDTYPE_NOT_EXISTS = 0;//没有银泰卡号
    public static final int BINDTYPE_NOT_BIND = 1; // 没有绑定关联关系
    public static final int BINDTYPE_BIND = 2; // 已经绑定关系

    /**
     * 匹配账户注册状态
     */
    public static int matchBindStatus(BindingStatus data) {
        // Switching on a null enum throws NullPointerException, so callers must pass a non-null
        // value. Bound, and any other value, maps to BINDTYPE_BIND.
        switch (data) {
            case NotExists:
                return BINDTYPE_NOT_EXISTS;
            case NotBind:
                return BINDTYPE_NOT_BIND;
            case Bound:
            default:
                return BINDTYPE_BIND;
        }
    }

    /**
     * 校验指定账户的关联状态
     */
    public static boolean verifyBindStatus(Handler handler, String userInput) {
        // The request is sent only for a non-empty input.
        if (handler == null || !StringUtil.isNotEmpty(userInput)) {
            return false;
        }

        // Responses are parsed as YTBindingStatusResponse and tagged REQUEST_VERIFY_BINDSTATUS.
        UserFacade userFacade = FacadeHelper.getService(handler, UserFacade.class, YTBindingStatusResponse.class, REQUEST_VERIFY_BINDSTATUS, true, true);
        userFacade.getBindingStatus(userInput);

        return true;
    }

    /**
     * 校验当前登录账户的关联状态信息
     */
    public static boolean verifyBindStatus(Handler handler) {
        if (handler == null) {
            return false;
        }

        // Shares REQUEST_VERIFY_BINDSTATUS with the variant that takes an input, so one handler
        // branch serves both.
        UserFacade userFacade = FacadeHelper.getService(handler, UserFacade.class, YTBindingStatusResponse.class, REQUEST_VERIFY_BINDSTATUS, true, true);
        userFacade.getBindingStatusForMe();

        return true;
    }

    /**
     * 给指定账号发送验证码
     */
    public static boolean sendSMSVerifyCode(Handler handler, SendSMSVerificationCodeType type, String userInput) {
        if (handler == null || !StringUtil.isNotEmpty(userInput)) {
            return false;
        }

        // Tagged REQUEST_SEND_SMSVERIFYCODE, with responses parsed as SendSMSVerifyCodeResponse.
        UserFacade userFacade = FacadeHelper.getService(handler, UserFacade.class, SendSMSVerifyCodeResponse.class, REQUEST_SEND_SMSVERIFYCODE, true, true);
        userFacade.sendSMSVerificationCode(userInput, type);

        return true;
    }

    /**
     * 给当前登录账号发送验证码
     */
    public static boolean sendSMSVerifyCode(Handler handler, SendSMSVerificationCodeType type) {
        if (handler == null) {
            return false;
        }

        // The same request code and response class as the variant that takes an input; the target
        // is the current account.
        UserFacade userFacade = FacadeHelper.getService(handler, UserFacade.class, SendSMSVerifyCodeResponse.class, REQUEST_SEND_SMSVERIFYCODE, true, true);
        userFacade.sendSMSVerificationCodeForMe(type);

        return true;
    }
}
