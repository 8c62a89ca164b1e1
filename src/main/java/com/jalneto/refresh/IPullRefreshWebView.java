/*
 * Lets a pull-to-refresh container expose its web view, loading view, video and web view layouts,
 * switch refresh mode, end a refresh and show the file-choice dialog.
 */
package com.jalneto.refresh;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.jalneto.i.IChooseFileListener;

/**
 * 功  能：处理与PullRefreshWebView的交互
 */
public interface IPullRefreshWebView {

    public ViewGroup getVideoFullSceenLayout();

    public ViewGroup getLoadingView();

    public void setRefreshMode(boolean value);

    public WebView getWebview();

    public void onRefreshComplete();

    public ViewGroup getWebviewLayout();

    public void showChooseFileDialog(IChooseFileListener listener);

}
