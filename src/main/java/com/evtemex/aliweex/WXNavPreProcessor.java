/*
 * Runs before navigation and checks the intent's URI. When the URI is a Weex URL that yields a
 * bundle URL, it adds the bundle URL, render URL, Weex category and activity-name extras. It then
 * points the intent data at a hybrid page path on a host chosen by GlobalVar.env. In debuggable
 * builds, a devtool query parameter turns on remote debugging and reloads the engine instead. The
 * method returns false when there is no URI or devtool was just enabled, and true otherwise.
 */
package com.evtemex.aliweex;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.utils.WXLogUtils;
import com.evtemex.aliweex.utils.URLUtil;
import com.evtemex.etc.GlobalVar;
import com.evtemex.nav.Nav;

public class WXNavPreProcessor implements Nav.NavPreprocessor {

    private static final String logTag="WXNavPreProcessor";

    @Override
    public boolean beforeNavTo(Intent intent) {
        boolean continueAfterPre = true;
        Uri uri = intent.getData();
        // With no data URI there is nothing to route, so the method returns false.
        if (uri == null) {
            return false;
        }
        // All later checks, and the rebuilt intent data, use the rewritten URI rather than the
        // intent's original data.
        uri = URLUtil.rewriteUri(uri);


        // isHierarchical is tested first because getQueryParameterNames throws on opaque URIs such
        // as mailto: ones.
        if(WXEnvironment.isApkDebugable() && uri.isHierarchical() && uri.getQueryParameterNames().contains(Constants.devToolKey)){
            WXEnvironment.sRemoteDebugMode = true;
            //连接服务器
            WXEnvironment.sDebugServerConnectable = true;
            //   2.设置当前环境的remote debug地址
            WXEnvironment.sRemoteDebugProxyUrl = uri.getQueryParameter(Constants.devToolKey);
            //   3.重启weex引擎（或者重新注册一下weex引擎）：
            WXSDKEngine.reload();
            Toast.makeText(WXEnvironment.getApplication(), "已经开启devtool功能!",Toast.LENGTH_SHORT).show();
            // Once devtool is enabled, false is returned, so this intent's URI is not rewritten.
            return false;
        }

        //过滤weex
        if (!uri.isHierarchical() && !"http".equals(uri.getScheme()) && !uri.getScheme().equals("https")) {
            // Opaque URIs that are neither http nor https go on unchanged.
            return true;
        }

        if (!URLUtil.isWeexUrl(uri)) {
            return continueAfterPre;
        }

        String url = URLUtil.getBundleUrl(uri);
        WXLogUtils.d(logTag, url == null ? "bundleUri is null!" : "bundleUrl:" + url);
        // If no bundle URL was found, the intent is left as it is, but the method still returns
        // true.
        if (url != null) {
            intent.putExtra(Constants.bundleUrlExtra, url);
            intent.putExtra(Constants.renderUrlExtra, url);
            intent.addCategory(Constants.weexCategory);
            intent.putExtra(Constants.activityNameExtra, String.format("WXPageActivity:%s", URLUtil.getPageName(url)));
            Uri.Builder nativeBuilder = uri.buildUpon();
            String appid = GlobalVar.env;
            // prod and dev each get their own host, and any other env value gets the daily host.
            // Only the authority and path are replaced, so the scheme and query of the rewritten
            // URI carry over.
            if (appid.equals("prod")) {
                nativeBuilder.authority("m.shop.example");
            } else if (appid.equals("dev")) {
                nativeBuilder.authority("pre.shop.example");
            } else {
                nativeBuilder.authority("daily.shop.example");
            }
            nativeBuilder.path("/shop/hybrid/weexPage");
            intent.setData(nativeBuilder.build());
            WXLogUtils.d(logTag, "intent:" + intent.toString());
        }
        return continueAfterPre;
    }
}
