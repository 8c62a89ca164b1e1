/*
 * Holds the arguments for Manager.startDownload until the user answers the dialog; the fields are
 * final and are set once in the constructor.
 */
package com.huawei.deviceCloud.microKernel.manager;

import android.content.Context;
import android.os.Handler;

import com.huawei.deviceCloud.microKernel.manager.update.info.ComponentInfo;

import java.io.File;

/**
 * Keeps what a plugin download needs while ConfirmDialog asks the user; confirm starts it.
 */
final class DialogHolder {
    final private Manager manager;
    final private Handler handler;
    final private ComponentInfo info;
    final private File file;
    final private Context context;

    DialogHolder(Manager manager, Handler handler, ComponentInfo info, File file, Context context) {
        this.manager = manager;
        this.handler = handler;
        this.info = info;
        this.file = file;
        this.context = context;
    }

    /**
     * Passes the stored context, component info, target file and handler to startDownload, in that
     * order.
     */
    final void confirm() {
        manager.startDownload(context, info, file, handler);
    }
}
