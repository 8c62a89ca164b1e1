package com.jalneto.i;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 功  能：管理webview的具体细节
 */
public interface IWebviewAssister extends ILiefCycle{

    /**
     * 获取webview
     *
     * @return
     */
    public WebView getWebview();

    /**
     * 配置webview属性
     */
    public void doConfigure();

    /**
     * 获取webview设置
     *
     * @return
     */
    public WebSettings getWebSettings();

    /**
     * 加载url
     *
     * @param url
     */
    public void loadUrl(String url);


    /**
     * 刷新
     */
    public void reload();
}
