/*
 * Builds dialogs with the app's YTDialog builder: a single-choice list that cancels itself once an
 * item is picked, and a one-button message dialog that is shown only on a live activity.
 */
package com.evtemex.module.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.evtemex.BaseActivity;
import com.evtemex.R;
import com.evtemex.tools.ui.dialog.YTDialog;

public class DialogUtils {
    /**
     * 自定义Dialog
     */
    public static void showPopListDialog(Context con,Dialog passDialog, String title, String[] array, int defSelect, final DialogInterface.OnClickListener listener) {

        // A new list dialog is built only when the passed dialog is null or not showing; the new
        // dialog is not stored anywhere, so the caller must pass the dialog it already shows for
        // this check to prevent duplicates.
        if (passDialog == null || !passDialog.isShowing()) {
            YTDialog.Builder adb = new YTDialog.Builder(con);
            adb.setTitle(title);

            adb.setSingleChoiceItems(array, defSelect, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The caller's listener receives the chosen index before the dialog is
                    // cancelled.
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
    /**
     * 把dialog和 activity的关系解开
     */
    public static YTDialog alertDialog(Activity activity, String tip,
                                       String content, String firstBtTt,
                                       BaseActivity.DialogCallBack firstSimpleCAllBack) {
        // Returns null without showing anything when the activity is null or already finishing, so
        // callers must handle a null result.
        if (activity != null && (!activity.isFinishing())) {
            return new YTDialog.Builder(activity).setTitle(tip)
                    .setMessage(content)
                    .setDialogCallBack(firstSimpleCAllBack, firstBtTt).show();
        }
        return null;
    }
}
