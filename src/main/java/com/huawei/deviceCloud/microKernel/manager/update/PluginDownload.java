/*
 * Starts plugin downloads on background threads. downloadPlugin stores the URL, the target file
 * and the listener in public fields, then starts a PluginDownloadRunnable that copies them when it
 * is created. cancelDownload sets the shared cancelled flag, and the running copy loop checks it
 * after each chunk.
 */
package com.huawei.deviceCloud.microKernel.manager.update;

import android.content.Context;

import com.huawei.deviceCloud.microKernel.manager.update.info.UpdateStateListener;

/**
 * 插件下载，实现下载一个插件到指定的路径.
 */
public class PluginDownload {
    /**
     * 插件单例
     */
    private static PluginDownload instance = null;

    /**
     * 并发同步锁.
     */
    private static Object lock = new Object();
    /**
     * 是否取消下载标示.
     */
    boolean cancelled = false;

    /**
     * 上下文.
     */
    public Context context = null;

    /**
     * 插件的下载路径.
     */
    public String mDownLoadUrl = null;

    /**
     * 插件的下载保存地址.
     */
    public String mLocalPath = null;

    /**
     * 下载事件监听器.
     */
    public UpdateStateListener mAppDownloadHandler = null;

    /**
     * 下载线程对象，每次downloadPlugin时创建.
     */
    private Runnable runnable;

    /**
     * 构造函数
     * @param context Context对象
     */
    public PluginDownload(Context context) {
        this.context = context;
    }

    /**
     * 获取插件单例对象.
     * @param context 上下文环境
     * @return 插件对象
     */
    public static PluginDownload getInstance(Context context) {
        // Only the first caller's context is kept, and later calls get the same object whatever
        // context they pass.
        synchronized (lock) {
            if (instance == null) {
                instance = new PluginDownload(context);
            }
            return instance;
        }
    }

    /**
     * 方法描述 ：取消下载
     */
    public void cancelDownload() {
        // This affects whichever download is running, since every runnable reads this one flag;
        // the loop stops after its current chunk.
        cancelled = true;
    }

    /**
     * 方法描述 ：插件下载
     * @param url    下载URL
     * @param local  本地存储路径
     * @param handle 应用下载消息回调
     */
    public void downloadPlugin(String url, String local, UpdateStateListener handle) {
        // If any argument is null, nothing starts and the listener gets no callback.
        if (url != null && local != null && handle != null) {
            mDownLoadUrl = url;
            mLocalPath = local;
            mAppDownloadHandler = handle;
            // The flag is cleared before the new runnable starts, so a cancel made earlier does
            // not stop the new download at once.
            cancelled = false;
            runnable = new PluginDownloadRunnable(this);

            // 新启一个线程做下载工作
            new Thread(runnable).start();
        }
    }
}
