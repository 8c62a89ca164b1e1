/*
 * Reuses one cancelable progress dialog across calls and dismisses it when the activity is
 * destroyed.
 */
package com.ali.user.mobile.base;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/**
 * Stand-in for the Ali user SDK's BaseFragmentActivity (not served by any registry): a
 * FragmentActivity with a progress dialog and toasts.
 */
public class BaseFragmentActivity extends FragmentActivity {
    private ProgressDialog progressDialog;

    public void showProgress(String message) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(true);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void toast(String message, int duration) {
        Toast.makeText(this, message, duration).show();
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }
}
