package com.jalneto.i;

import android.view.View;
import android.webkit.WebChromeClient;

/**
 * 功  能：展示视频播放或非播放的view
 */
public interface IVideoPlayer extends ILiefCycle{

    /**
     * 开启全屏播放
     *
     * @param view
     * @param callback
     */
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

    /**
     * 关闭全屏播放
     */
    public void onHideCustomView();

}
