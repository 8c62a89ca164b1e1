package com.jalneto.i;

/**
 * 功  能：Webview的参数
 */
public interface IWebviewParams {

    /**
     * 是否进入其他界面时，直接调用webview.goBack()
     *
     * @return
     */
    public boolean isCanGoback();

    /**
     * 添加userAgent标识
     *
     * @return
     */
    public String getUserAgent();
}
