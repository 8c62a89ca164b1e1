/*
 * Alert dialog bound to a ConfirmDialog, so that pressing back also calls finish on that
 * ConfirmDialog.
 */
package com.huawei.deviceCloud.microKernel.manager;

import android.app.AlertDialog;
import android.content.Context;

final class ConfirmAlertDialog extends AlertDialog {
    final ConfirmDialog dialog;

    protected ConfirmAlertDialog(ConfirmDialog dialog, Context context) {
        super(context);
        this.dialog = dialog;
    }

    @Override
    public final void dismiss() {
        super.dismiss();
    }

    @Override
    public final void onBackPressed() {
        // Finish the owning ConfirmDialog first, then let the default back handling close this
        // dialog.
        dialog.finish();
        super.onBackPressed();
    }
}
