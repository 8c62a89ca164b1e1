/*
 * Shows a titled single-choice list dialog with a cancel button, unless the given dialog is
 * already showing. Picking an item reports its index to the caller's listener and then closes the
 * list.
 */
package com.evtemex.module.goodsreturned.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.evtemex.R;
import com.evtemex.tools.ui.dialog.YTDialog;

/**
 * 显示单选列表对话框，选中后回调并关闭对话框
 */
public class DialogUtils {
    public static void showPopListDialog(final Context con, final Dialog passDialog, String title, String[] array,
            int defSelect, final DialogInterface.OnClickListener listener) {
        // This stops a second dialog from stacking: while passDialog is showing, nothing is built
        // or shown.
        if (passDialog == null || !passDialog.isShowing()) {
            YTDialog.Builder adb = new YTDialog.Builder(con);
            adb.setTitle(title);
            adb.setSingleChoiceItems(array, defSelect, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The listener runs before cancel, so it still gets the open dialog and the
                    // picked index.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                    if (dialog != null) {
                        dialog.cancel();
                    }
                }
            });
            adb.setNegativeButton(R.string.dealcenter_dialog_cancel, null);
            adb.show();
        }
    }
}
