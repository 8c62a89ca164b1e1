/*
 * Configures and starts the HotFixManager patch library from an Application, passing the app's
 * version name, app id and AES key with hot patching on and debug off, plus a load listener that
 * clears the loaded patches whenever status code 13 is reported.
 */
package com.evtemex.module.common.utils;

import android.app.Application;

import com.taobao.hotfix.HotFixManager;
import com.taobao.hotfix.PatchLoadStatusListener;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.Tools;

/**
 * Description : app初始化公用方法
 *
 */
public class AppInitUtils {

    public static void initHotFix(Application context,String appId,String aesKey){
        // Without a context or a non-empty app id nothing is initialised; the AES key is passed on
        // unchecked.
        if(context == null || StringUtil.isNotEmpty(appId)==false)
            return;
        HotFixManager.getInstance().setContext(context).setAppVersion(Tools.getAppVersionName(context)).setAppId(appId).setAesKey(aesKey).setSupportHotpatch(true)
                .setEnableDebug(false).setPatchLoadStatusStub(new PatchLoadStatusListener() {
            @Override
            public void onload(final int mode, final int code, final String info, final int handlePatchVersion) {
                // 补丁加载回调通知，状态码为13时清除补丁
                if (code == 13) {
                    HotFixManager.getInstance().cleanPatches(false);
                }
            }
        }).initialize();
    }

}
