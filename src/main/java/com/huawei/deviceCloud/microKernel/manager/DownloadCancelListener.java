/*
 * Cancel listener that startDownload attaches to its progress dialog, keeping the Manager that
 * showed that dialog.
 */
package com.huawei.deviceCloud.microKernel.manager;

import android.content.DialogInterface;

final class DownloadCancelListener implements DialogInterface.OnCancelListener {
    final Manager manager;

    DownloadCancelListener(Manager manager) {
        this.manager = manager;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
    }

}
