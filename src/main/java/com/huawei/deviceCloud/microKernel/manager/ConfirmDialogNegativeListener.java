/*
 * Click listener for the cancel button of the confirmation dialog; it runs no action and only
 * calls finish on the ConfirmDialog it was built with.
 */
package com.huawei.deviceCloud.microKernel.manager;

import android.content.DialogInterface;

final class ConfirmDialogNegativeListener implements DialogInterface.OnClickListener {
    final ConfirmDialog dialog;

    ConfirmDialogNegativeListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.dialog.finish();
    }
}
