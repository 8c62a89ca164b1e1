/*
 * Positive-button listener for the flag 1 update dialog; it holds everything startDownload needs,
 * so the download begins only when the user confirms.
 */
package com.huawei.deviceCloud.microKernel.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.huawei.deviceCloud.microKernel.manager.update.info.ComponentInfo;

import java.io.File;

final class UpdateDialogPositiveListener implements DialogInterface.OnClickListener {
    final Manager manager;
    final private Context context;
    final private ComponentInfo info;
    final private File file;
    final private Handler handler;

    UpdateDialogPositiveListener(Manager manager, Context context,
            ComponentInfo info, File file, Handler handler) {
        this.manager = manager;
        this.context = context;
        this.info = info;
        this.file = file;
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Because the flag is 1, startDownload shows a progress dialog, and results reach the
        // handler through PluginDownloadCallback.
        manager.startDownload(context, info, file, handler);
    }

}
