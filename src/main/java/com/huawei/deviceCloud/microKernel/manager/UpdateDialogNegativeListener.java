/*
 * Negative-button listener for the flag 1 update dialog: it starts no download and tells the
 * caller whether an installed plugin file is already available to fall back on.
 */
package com.huawei.deviceCloud.microKernel.manager;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.huawei.deviceCloud.microKernel.manager.update.info.ComponentInfo;

final class UpdateDialogNegativeListener implements DialogInterface.OnClickListener {
    final Manager manager;
    final private ComponentInfo info;
    final private Handler handler;

    UpdateDialogNegativeListener(Manager manager, ComponentInfo info,
            Handler handler) {
        this.manager = manager;
        this.info = info;
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 根据本地是否存在可用插件返回结果
        Message msg = new Message();
        // Sends 3 when filesDir plus the plugin's file path exists, else 8, matching the codes
        // documented on checkSinglePlugin.
        if (FileUtil.checkFileExist(manager.filesDir + info.getFilePath())) {
            msg.what = 3;
        } else {
            msg.what = 8;
        }
        handler.sendMessage(msg);
    }
}
