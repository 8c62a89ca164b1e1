/*
 * Abstract callback with two no-argument hooks, one for start and one for finish.
 */
package com.huawei.deviceCloud.microKernel.manager.update.info;

public abstract class UpdateStateListener {
    public abstract void onStart();

    public abstract void onFinish();
}
