package com.evtemex.util;

import android.app.Activity;
import android.content.Intent;

import com.evtemex.utils.ViewUtil;

/**
 * Single sign-on through the Taobao or Alipay app: opens that app, which signs the user in and
 * returns to this one. Without the app installed the user is told so.
 */
public class LoginUtil {

    private static final String TAOBAO_PACKAGE = "com.taobao.taobao";
    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    public static void launchTaobaoLogin(Activity activity) {
        launch(activity, TAOBAO_PACKAGE, "请先安装淘宝客户端");
    }

    public static void launchAlipayLogin(Activity activity) {
        launch(activity, ALIPAY_PACKAGE, "请先安装支付宝客户端");
    }

    private static void launch(Activity activity, String packageName, String notInstalled) {
        if (activity == null) {
            return;
        }
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            ViewUtil.showToast(notInstalled);
            return;
        }
        activity.startActivity(intent);
    }
}
