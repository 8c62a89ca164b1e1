package com.alibaba.mobileim.fundamental.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for the OpenIM kit's alert dialog (not served by any registry): a plain Android
 * alert dialog.
 */
public class WxAlertDialog {

    /** Builds the dialog. */
    public static class Builder extends AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
