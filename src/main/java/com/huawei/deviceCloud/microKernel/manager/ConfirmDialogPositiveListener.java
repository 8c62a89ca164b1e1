/*
 * Click listener for the confirm button: it runs the action in the static DialogHolder that
 * checkSinglePlugin stored for the flag 0 case, then finishes the ConfirmDialog.
 */
package com.huawei.deviceCloud.microKernel.manager;

import android.content.DialogInterface;

final class ConfirmDialogPositiveListener implements DialogInterface.OnClickListener {
    final ConfirmDialog dialog;

    ConfirmDialogPositiveListener(final ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 执行用户预定动作
        ConfirmDialog.dialogHolder.confirm();
        // Finish comes after confirm, so the dialog stays up until confirm has returned.
        this.dialog.finish();
    }
}
