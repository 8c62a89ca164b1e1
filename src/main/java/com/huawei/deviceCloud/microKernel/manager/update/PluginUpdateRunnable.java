/*
 * Runs one version check on a worker thread, then clears isUpdating so the next checkNewVersion
 * call is accepted.
 */
package com.huawei.deviceCloud.microKernel.manager.update;

import com.huawei.deviceCloud.microKernel.core.Logger;

/**
 * 检查插件新版本的线程.
 */
final class PluginUpdateRunnable implements Runnable {
	final PluginUpdate updater;
	
	PluginUpdateRunnable(PluginUpdate updater) {
        this.updater = updater;
    };
    

    /**
     * 方法描述 ：更新线程运行函数.
     */
    @Override
    public final void run() {
    	Logger.log("mcheckNewVersionRunnable,update url:" + updater.updateUrl);

    	updater.getNewsVersion(updater.updateUrl);
    	
    	// This line is reached after every check because getNewsVersion catches its own
    	// exceptions.
    	updater.isUpdating = false;
    }
}
