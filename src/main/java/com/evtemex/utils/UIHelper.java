/*
 * Manages alert and progress dialogs for one Activity, doing every dialog operation inside
 * runOnUiThread. A single dialog field holds whichever dialog is current: showAlertDialog
 * dismisses it and builds a new alert, showProgressDialog builds a progress dialog only if none is
 * showing, and dismissDialog closes and clears it. Cancelling a progress dialog notifies both the
 * per-call listener and an optional helper-wide listener. The nested dialog class inflates its own
 * layout and applies the stored message and spinner visibility when it is first created.
 */
package com.evtemex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtemex.R;
import com.evtemex.ui.view.widget.BaseLoadingView;

/**
 * 表述:显示隐藏层
 * 作用UI提示
 */
public class UIHelper {

    protected static final String TAG = "UIHelper";
    private Activity activity;
    private Dialog        pendingDialog;
    /**
     * Reset to null when it is dismissed or when show throws, so later calls never act on a stale
     * window.
     */
    private AlertDialog    dialog;
    private onDialogCancelListener cancelListener;
    private Toast toast;
    public interface onDialogCancelListener {
        public void onDialogCancel();
    }

    public UIHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Same as showAlertDialog with touch-outside cancelling turned off.
     */
    public void showConfirmDialog(String title, String msg, String positiveButton, DialogInterface.OnClickListener d11, String negativeButton, DialogInterface.OnClickListener d12 ) {
        showAlertDialog(title, msg, positiveButton, d11, negativeButton, d12, false);
    }

    public void showAlertDialog(final String title, final String message, final String positiveBtnStr
            , final DialogInterface.OnClickListener positiveBtnClickListener, final String navigateBtnStr
            , final DialogInterface.OnClickListener navigateBtnClickListener, final Boolean isCanceledOnTouchOutside) {
        // runOnUiThread runs at once on the UI thread and queues otherwise, keeping call order, so
        // the old dialog is closed before the new one is built.
        dismissDialog();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The activity may finish between posting and running, so this is checked again
                // here.
                if(UIHelper.this.activity==null
                        || activity.isFinishing()) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(UIHelper.this.activity);
                // A null title or message is left out, and a null button label leaves out that
                // button even when a listener is given.
                if (title != null) {
                    builder.setTitle(title);
                }
                if (message != null) {
                    builder.setMessage(message);
                }
                if (positiveBtnStr != null) {
                    builder.setPositiveButton(positiveBtnStr, positiveBtnClickListener);
                }
                if (navigateBtnStr != null) {
                    builder.setNegativeButton(navigateBtnStr, navigateBtnClickListener);
                }
                dialog = builder.create();
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
                // show can throw when the activity window is gone; the field is then cleared.
                try {
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
                    // With setCancelable(false), the back key does not cancel this dialog.
                    dialog.setCancelable(false);
                } catch (Exception e) {
                    e.printStackTrace();
                    dialog = null;
                }
            }
        });
    }
    /**
     * Cancellable, with the spinner visible; cancelling finishes the activity only when the flag
     * is set.
     */
    public void showProgressWithIndicator(final boolean finishActivityWhenCanceled, String message){
        showProgressDialog(message, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (finishActivityWhenCanceled && activity != null) activity.finish();
            }
        }, true);
    }
    public void showProgress(String message) {
        showProgressDialog(message, true, null, true);
    }

    public void showProgressDialog(final String message, final boolean isCancelable, final DialogInterface.OnCancelListener cancelListener, final boolean progressVisiable) {
        // Checked on the calling thread before posting, then rechecked inside the runnable.
        if (activity.isFinishing()) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new dialog is created only when none is showing, so a visible alert or
                // progress dialog stays and this call changes nothing, not even the message.
                if ((dialog == null || !dialog.isShowing())&&activity!=null &&!activity.isFinishing()) {
                    dialog = new APGenericProgressDialog(activity);
                    dialog.setMessage(message);
                    ((APGenericProgressDialog) dialog).setProgressVisiable(progressVisiable);
                    dialog.setCancelable(isCancelable);
                    dialog.setOnCancelListener(cancelListener);
                    dialog.setCanceledOnTouchOutside(false);
                    // This replaces the listener set just above; the wrapper calls the per-call
                    // listener first and then the helper-wide one.
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface d) {
                            if (cancelListener != null)
                                cancelListener.onCancel(d);
                            if (UIHelper.this.cancelListener != null)
                                UIHelper.this.cancelListener.onDialogCancel();
                        }
                    });
                    try {
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        dialog = null;
                    }
                }
            }
        });
    }

    public void dismissDialog() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a showing dialog is dismissed and cleared; one that exists but is not
                // showing stays in the field.
                if(null!=dialog && dialog.isShowing())
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        dialog = null;
                    }
            }
        });
    }

    public void setDialogCancelListener(onDialogCancelListener listener) {
        cancelListener = listener;
    }
    public boolean hasDialogCancelListener() {
        return cancelListener != null;
    }
    /**
     * Both constructors apply R.style.dialog and draw a transparent window around the
     * carlife_progress_dialog layout.
     */
    public static class APGenericProgressDialog extends AlertDialog {

        private TextView mMessageView;
        private BaseLoadingView mProgress;
        private CharSequence mMessage;
        private boolean mIndeterminate;
        private boolean mProgressVisiable;

        public APGenericProgressDialog(Context context) {
            super(context, R.style.dialog);
        }

        public APGenericProgressDialog(Context context, int theme) {
            super(context, R.style.dialog);
        }

        /**
         * onCreate runs on the first show, so setMessage and setProgressVisiable must be called
         * before show to take effect; afterwards setMessage only updates the field.
         */
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.carlife_progress_dialog);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            mProgress = (BaseLoadingView) findViewById(R.id.progress);
            mMessageView = (TextView) findViewById(R.id.message);

            setMessageAndView();
        }

        private void setMessageAndView() {
            mMessageView.setText(mMessage);
            mMessageView.setVisibility(mMessage != null && !"".equals(mMessage) ? View.VISIBLE : View.GONE);
            // With no message, the progress view is centred in its parent instead.
            if (TextUtils.isEmpty(mMessage)) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mProgress.getLayoutParams();
                lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                mProgress.setLayoutParams(lp);
            }
            mProgress.setVisibility(mProgressVisiable ? View.VISIBLE : View.GONE);
        }

        @Override
        public void setMessage(CharSequence message) {
            mMessage = message;
        }

        public void setProgressVisiable(boolean visiable) {
            this.mProgressVisiable = visiable;
        }

        public void setIndeterminate(boolean indeterminate) {
            if (mProgress != null) {
            } else {
                mIndeterminate = indeterminate;
            }
        }

    }

}
