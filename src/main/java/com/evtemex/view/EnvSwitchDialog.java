/*
 * Shows a single-choice AlertDialog over EnvironmentSwitcher.ENVIRONMENTS, with GlobalVar.env
 * checked. Picking a different entry calls switchEnvironment with the dialog's context.
 * showSwitcher and open do exactly what showDialog does.
 */
package com.evtemex.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.evtemex.EnvironmentSwitcher;
import com.evtemex.etc.GlobalVar;

import java.util.Arrays;

/**
 * Debug dialog, opened with the volume-up key: lists the environments with the running one checked;
 * choosing another one switches to it through EnvironmentSwitcher.
 */
public class EnvSwitchDialog {

    private final Context context;

    public EnvSwitchDialog(Context context) {
        this.context = context;
    }

    public void showDialog() {
        // indexOf gives -1 when GlobalVar.env is not in the list, and the dialog then shows no
        // entry checked.
        int checked = Arrays.asList(EnvironmentSwitcher.ENVIRONMENTS).indexOf(GlobalVar.env);
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(EnvironmentSwitcher.ENVIRONMENTS, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Every pick closes the dialog. Picking the running environment does
                        // nothing else.
                        dialog.dismiss();
                        String env = EnvironmentSwitcher.ENVIRONMENTS[which];
                        if (!env.equals(GlobalVar.env)) {
                            EnvironmentSwitcher.switchEnvironment(context, env);
                        }
                    }
                })
                .show();
    }

    public void showSwitcher() {
        showDialog();
    }

    public void open() {
        showDialog();
    }
}
