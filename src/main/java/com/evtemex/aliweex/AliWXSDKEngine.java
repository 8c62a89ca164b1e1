/*
 * Registers seventeen module classes with the weex SDK under the names that weex pages use to call
 * them. The class only holds this static setup, and init is its single entry point; each
 * registerModule call binds one name to one class.
 */
package com.evtemex.aliweex;

import com.taobao.weex.WXSDKEngine;
import com.evtemex.aliweex.adapter.module.WXCountDownMoudle;
import com.evtemex.aliweex.adapter.module.WXExceptionModule;
import com.evtemex.aliweex.adapter.module.WXHudModule;
import com.evtemex.aliweex.adapter.module.WXLoadingModule;
import com.evtemex.aliweex.adapter.module.WXLocalPushModule;
import com.evtemex.aliweex.adapter.module.WXMiaoUtils;
import com.evtemex.aliweex.adapter.module.WXMtopCache;
import com.evtemex.aliweex.adapter.module.WXMtopModule;
import com.evtemex.aliweex.adapter.module.WXNaviBar;
import com.evtemex.aliweex.adapter.module.WXNavigationBarModule;
import com.evtemex.aliweex.adapter.module.WXPayModule;
import com.evtemex.aliweex.adapter.module.WXScanModule;
import com.evtemex.aliweex.adapter.module.WXShareModule;
import com.evtemex.aliweex.adapter.module.WXTlog;
import com.evtemex.aliweex.adapter.module.WXUserInfoModule;
import com.evtemex.aliweex.adapter.module.WXUserTrackModule;
import com.evtemex.aliweex.adapter.module.WXWindVaneModule;

/**
 * Registers the app's own weex modules, so pages can call them by name.
 */
public class AliWXSDKEngine {

    /**
     * Private, so the class is used only through its static init.
     */
    private AliWXSDKEngine() {
    }

    /**
     * Called once at start, after the weex SDK has its adapters.
     */
    public static void init() {
        // The first argument is the name a page's script asks for; renaming an entry here breaks
        // every page that requires the old name.
        WXSDKEngine.registerModule("countDown", WXCountDownMoudle.class);
        WXSDKEngine.registerModule("exception", WXExceptionModule.class);
        WXSDKEngine.registerModule("hud", WXHudModule.class);
        WXSDKEngine.registerModule("loading", WXLoadingModule.class);
        WXSDKEngine.registerModule("localPush", WXLocalPushModule.class);
        WXSDKEngine.registerModule("miaoUtils", WXMiaoUtils.class);
        WXSDKEngine.registerModule("mtopCache", WXMtopCache.class);
        WXSDKEngine.registerModule("mtop", WXMtopModule.class);
        // naviBar and navigationBar are two separate names bound to two separate classes, so a
        // page gets whichever class its chosen name points to.
        WXSDKEngine.registerModule("naviBar", WXNaviBar.class);
        WXSDKEngine.registerModule("navigationBar", WXNavigationBarModule.class);
        WXSDKEngine.registerModule("pay", WXPayModule.class);
        WXSDKEngine.registerModule("scan", WXScanModule.class);
        WXSDKEngine.registerModule("share", WXShareModule.class);
        WXSDKEngine.registerModule("tlog", WXTlog.class);
        WXSDKEngine.registerModule("userInfo", WXUserInfoModule.class);
        WXSDKEngine.registerModule("userTrack", WXUserTrackModule.class);
        // Every name in the list is distinct, so no registration here replaces another one made in
        // this method.
        WXSDKEngine.registerModule("windvane", WXWindVaneModule.class);
    }
}
