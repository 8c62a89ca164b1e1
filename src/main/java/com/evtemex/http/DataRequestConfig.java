/*
 * Carries per-request options for DataRequestTask: where results go, the API method name, a cache
 * file name for downloads, and whether loading UI is shown. By default a request loads in the
 * foreground with a loading dialog.
 */
package com.evtemex.http;

public class DataRequestConfig {
    /**
     * A value of 1 makes DataRequestTask send results to handlerCB instead of the BaseActivity
     * context.
     */
    public int from;
    public String method;
    public String name; //缓存文件名
    public MyHandlerCallBack handlerCB;
    public String requestType;
    public boolean isDownload;
    public boolean isLoadInbackgroud = false;
    public boolean isShowLoadingDialog = true;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public boolean isLoadInbackgroud() {
        return isLoadInbackgroud;
    }

    public void setLoadInbackgroud(boolean isLoadInbackgroud) {
        this.isLoadInbackgroud = isLoadInbackgroud;
    }

    public boolean isShowLoadingDialog() {
        return isShowLoadingDialog;
    }

    public void setShowLoadingDialog(boolean isShowLoadingDialog) {
        this.isShowLoadingDialog = isShowLoadingDialog;
    }

    public interface MyHandlerCallBack {
        void inflateContentViews(Object result);//数据处理方法
        void errorhandler(ErrorInfo errorInfo); //错误处理方法
    }

}
