package com.jalneto.i;

import android.view.ViewGroup;

/**
 * 功  能：视频播放是参数配置
 */
public interface IVideoPlayerParams {

    /**
     * 视频全屏播放布局
     *
     * @return
     */
    public ViewGroup getFullScreenVideoLayout();

}
