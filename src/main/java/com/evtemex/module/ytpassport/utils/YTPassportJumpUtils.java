/*
 * Starts the screens of the binding flow. The bind screens are started for a result with
 * REQUEST_CODE_BINDYTPASSPORT, so the caller's onActivityResult can recognize their return. The
 * my-passport screen is started without a result. All but the deprecated method first check that
 * the activity is live.
 */
package com.evtemex.module.ytpassport.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evtemex.module.ytpassport.ui.YTPassportBindHasPhoneActivity;
import com.evtemex.module.ytpassport.ui.YTPassportBindNoPhoneActivity;
import com.evtemex.module.ytpassport.ui.YTPassportBindYtAccountActivity;
import com.evtemex.module.ytpassport.ui.YTPassportMyPassportActivity;
import com.evtemex.tools.StringUtil;
import com.evtemex.user.dto.BindingStatus;

public class YTPassportJumpUtils {

    /**
     * The request code the caller matches in onActivityResult after either bind screen returns.
     */
    public static final int REQUEST_CODE_BINDYTPASSPORT = 11001;

    /**
     * 进入登录页面有关联的银泰账号.并且为手机号
     */
    public static void jumpHasBindPhone(Activity activity, String phone, BindingStatus bindingStatus) {
        // An already bound account needs no binding screen.
        if (bindingStatus == BindingStatus.Bound) {
            return;
        }
        // Null becomes NotExists because matchBindStatus would throw on a null switch, so null
        // sends BINDTYPE_NOT_EXISTS (0).
        bindingStatus = bindingStatus == null ? BindingStatus.NotExists : bindingStatus;
        if (activity != null && !activity.isFinishing() && StringUtil.isNotEmpty(phone)) {
            Intent starter = new Intent(activity, YTPassportBindHasPhoneActivity.class);
            starter.putExtra("phone", phone);
            // Bound never reaches this line, so NotExists and NotBind send 0 and 1.
            starter.putExtra("phone_isbindpassport", SendSmsUtils.matchBindStatus(bindingStatus));
            activity.startActivityForResult(starter, REQUEST_CODE_BINDYTPASSPORT);
        }
    }

    /**
     * 进入登录页面
     */
    public static void jumpNoBindPhone(Activity activity) {
        // This screen is started with no extras.
        if (activity != null && !activity.isFinishing()) {
            Intent starter = new Intent(activity, YTPassportBindNoPhoneActivity.class);
            activity.startActivityForResult(starter, REQUEST_CODE_BINDYTPASSPORT);
        }
    }

    /**
     * 进入我的YT账户
     */
    public static void jumpMyPassport(Activity activity, boolean isRelateYTPassport, String bindPhone) {
        if (activity != null && !activity.isFinishing()) {
            Intent starter = new Intent(activity, YTPassportMyPassportActivity.class);
            starter.putExtra("is_bind_passport", isRelateYTPassport);
            starter.putExtra("bind_phone", bindPhone);
            activity.startActivity(starter);
        }
    }

    /**
     * 进入绑定银泰账号页面
     */
    @Deprecated
    public static void jumpBindYTAccount(Context context, Bundle bundle) {
        Intent starter = new Intent(context, YTPassportBindYtAccountActivity.class);
        context.startActivity(starter);
    }
}
