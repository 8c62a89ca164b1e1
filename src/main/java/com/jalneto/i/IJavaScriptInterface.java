/*
 * Object exposed to page script; only getInterfaceName carries the annotation that lets JavaScript
 * call it.
 */
package com.jalneto.i;

import android.webkit.JavascriptInterface;

/**
 * 类 名：IJavaScriptInterface
 */
public interface IJavaScriptInterface {

    public static final String JSINTERFACE = "callMobileMethod";

    /**
     * 前端接口
     * @return
     */
    @JavascriptInterface
    public String getInterfaceName();

    public void onDestory();

}
