package com.evtemex.html5.interfaces;

/**
 * These are the calls the html5 layer makes into the native side. Each implementation decides how
 * they run.
 */
public interface H5CallNativeInterface {
    /**
     * 跳转协议接口
     *
     * @param url
     */
    void jumpProtocol(String url);

    /**
     * 提示信息接口
     *
     * @param msg
     */
    void showMsg(String msg);

    /**
     * html5层主动调用此方法，加载url,等同于加载webView的url
     *
     * @param url
     */
    void loadUrl(String url);

    void showProgress();

    void disProgress();

    /**
     * 打点接口
     *
     * @param json
     */
    void onBiEvent(String json);

    /**
     * 参数从h5获得
     *
     * @param key
     * @param value
     */
    void sendMessage(int key, String value);

    /**
     * The params string is handed over unparsed. Its format is agreed between caller and
     * implementer.
     */
    void h5_2_android(String params);

    /**
     * html5层主动调用此方法，要求reload当前页面
     */
    void reloadUrl();

    /**
     * 关闭，返回上一层接口
     */
    void goBack();

}
