/*
 * Opens in-app pages from jump data. parseJumpParams2Intent turns a target class and a string map
 * into an explicit Intent, and paramExist tests that named parameters are present. startActivity
 * then starts the Intent as a CheckResult directs: it refuses when parameters are missing, swaps
 * the target to LoginActivity when login is needed and no user ID is set, starts the page with a
 * request code picked by its class, and can finish the calling activity.
 */
package com.evtemex.jump.util;

import android.content.Intent;

import com.evtemex.BaseActivity;
import com.evtemex.CaptureActivity;
import com.evtemex.LoginActivity;
import com.evtemex.home.ui.HomeActivity;
import com.evtemex.html5.ui.base.BaseWebviewActivity;
import com.evtemex.jump.bean.CheckResult;
import com.evtemex.product.ProductDetailActivity;
import com.evtemex.tools.CListUtil;
import com.evtemex.tools.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 跳转工具类
 *
 */
public class JumpUtil {
    /**
     * 将参数map转为Intent
     *
     * @param activity  当前的activity
     * @param target    目标activity
     * @param paramsMap 参数键值对集合
     * @return 目标页面intent，目标为空时返回null
     */
    public static Intent parseJumpParams2Intent(BaseActivity activity, Class target, HashMap<String, String> paramsMap) {
        Intent rtInt = null;
        // A null target yields null. Entries whose key or value is empty are skipped, so {id=5,
        // type=""} adds only id.
        if (target != null) {
            rtInt = new Intent();
            rtInt.setClass(activity, target);
            if (paramsMap != null && paramsMap.size() > 0) {
                for (Map.Entry<String, String> item : paramsMap.entrySet()) {
                    if (!StringUtil.isEmpty(item.getKey()) && !StringUtil.isEmpty(item.getValue())) {
                        rtInt.putExtra(StringUtil.nullToEmpty(item.getKey()), StringUtil.nullToEmpty(item.getValue()));
                    }
                }
            }
        }

        return rtInt;
    }

    public static boolean paramExist(HashMap<String, String> paramsMap, String... paramNames) {
        boolean rt = true;
        if (!CListUtil.isEmptyArray(paramNames)) {
            int length = paramNames.length;
            for (int i = 0; i < length; i++) {
                String item = paramNames[i];
                // An empty name is ignored, and a null map lets every check pass. For names (id,
                // type) and the map {id=5}, the loop stops at type and returns false. With no
                // names at all, the result is true.
                if (!StringUtil.isEmpty(item) && paramsMap != null && paramsMap.get(item) == null) {
                    rt = false;
                    break;
                }
            }
        }
        return rt;
    }

    /**
     * activity的跳转工具
     *
     * @param activity    当前的activity
     * @param msg         目标页面intent
     * @param checkResult 检查的参数返回结果
     * @return 错误码，0表示成功
     */
    public static int startActivity(BaseActivity activity, Intent msg, CheckResult checkResult) {
        int intentError = 0;
        if (msg != null && checkResult != null) {
            if (!checkResult.isParamExist()) {//传递的参数不存在，无法跳转
                intentError = 400000003;
            } else {
                if (checkResult.isNeedLogin()) {//需要登录,且当前未登录
                    if(StringUtil.isEmpty(activity.getUserID())){
                        // Only the component changes, so the extras already on msg reach the login
                        // page together with the jump type.
                        msg.setClass(activity, LoginActivity.class);
                        if (checkResult.getJumpType() != null) {
                            msg.putExtra("keyJumpType", checkResult.getJumpType());
                        }
                    }
                }

                // After a redirect, the class name read here is the login page. HomeActivity is
                // started without a result, each other listed page gets its own fixed request
                // code, and any remaining page uses 0.
                if (LoginActivity.class.getName().equals(msg.getComponent().getClassName())) {
                    msg.putExtra("isShould", true);
                    activity.startActivityForResult(msg, 9999);
                } else if (ProductDetailActivity.class.getName().equals(msg.getComponent().getClassName())) {
                    activity.startActivityForResult(msg, 10003);
                } else if (BaseWebviewActivity.class.getName().equals(msg.getComponent().getClassName())) {
                    activity.startActivityForResult(msg, 10010);
                } else if(CaptureActivity.class.getName().equals(msg.getComponent().getClassName())) {
                    activity.startActivityForResult(msg, 4098);
                } else if(HomeActivity.class.getName().equals(msg.getComponent().getClassName())){
                    activity.startActivity(msg);
                }
                else {
                    activity.startActivityForResult(msg, 0);
                }

                if (checkResult.isNeedClose()) {
                    activity.finish();
                }
            }
        } else {
            // A null Intent or CheckResult returns 400000001 and starts nothing; 0 is returned
            // whenever a page was started.
            intentError = 400000001;
        }

        return intentError;
    }
}
