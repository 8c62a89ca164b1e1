/*
 * Abstract callback: one method receives a found version, the other an integer error code.
 */
package com.huawei.deviceCloud.microKernel.manager.update.info;

public abstract class UpdateCheckListener {
    public abstract void handleCheckSuccess(AppNewVersionInfo versionInfo);

    public abstract void handleCheckFailed(int errorCode);

}
