/*
 * Callbacks from the web view to its host: load progress, switching into and out of full-screen
 * video, and showing a file-choice dialog.
 */
package com.jalneto.i;

import android.view.View;
import android.webkit.WebView;

/**
 * 功  能：webview相关回调接口
 */
public interface IWebviewCallback {

    public void onProgressChanged(WebView view, int progress);

    /**
     * 全屏播放
     *
     * @param view
     * @param isFull
     */
    public void onVideoViewChanged(View view, boolean isFull);

    public void showChooseFileDialog(IChooseFileListener listener);

}
