package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

/**
 * Stand-in for the Weex SDK's WXModule (not served by any registry): a native module of a page.
 */
public abstract class WXModule {
    protected WXSDKInstance mWXSDKInstance;

    /** Binds the module to the page instance that uses it. */
    public void setWXSDKInstance(WXSDKInstance instance) {
        mWXSDKInstance = instance;
    }

    /** Called when the page's activity is destroyed. */
    public void onActivityDestroy() {
    }
}
