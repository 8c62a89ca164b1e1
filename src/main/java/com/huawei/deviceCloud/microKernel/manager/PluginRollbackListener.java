/*
 * Framework listener registered by loadPlugin; it calls Manager.rollBack when an event of type 2
 * arrives and ignores every other type.
 */
package com.huawei.deviceCloud.microKernel.manager;

import com.huawei.deviceCloud.microKernel.core.IFrameworkEvent;

final class PluginRollbackListener implements
        com.huawei.deviceCloud.microKernel.core.IFrameworkListener {
    final Manager manager;

    PluginRollbackListener(Manager manager) {
        this.manager = manager;
    }

    @Override
    public final void frameworkEvent(IFrameworkEvent event) {
        // 事件类型为2时回滚
        if (event.getType() == 2) {
            manager.rollBack();
        }
    }
}
