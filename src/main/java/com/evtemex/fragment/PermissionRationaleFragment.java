/*
 * Builds a non-cancelable alert dialog that explains a permission request; it is configured
 * through chained setters before it is shown. onCreateDialog inflates the layout, and initView
 * fills the title, content and hint. Depending on actionType, it then wires either one confirm
 * button or a negative and positive pair. Button taps dismiss the dialog and then notify
 * NoticeDialogListener, while NoticeDismissListener is told only through onCancel.
 */
package com.evtemex.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;

public class PermissionRationaleFragment extends DialogFragment {
    public static final String FRAGMENT_TAG = "permissionRationale";


    /**
     * These fields are read only when onCreateDialog runs, so the setters have to be called before
     * the dialog is shown.
     */
    private String title;
    private String content;
    private String hint;
    /**
     * Default labels meaning refuse and allow; the positive label is also used for the single
     * confirm button.
     */
    private String negativeHint = "拒绝";
    private String positiveHint = "允许";
    /**
     * Only DOUBLE_ACTON and SINGLE_ACTION wire up buttons; any other value leaves every button
     * without a listener.
     */
    private int actionType = SINGLE_ACTION;
    private NoticeDialogListener listener;
    private NoticeDismissListener dismissListener;
    public static final int DOUBLE_ACTON = 1;
    public static final int SINGLE_ACTION = 2;

    /**
     * Each setter returns this so calls can be chained, e.g. new
     * PermissionRationaleFragment().setTitle(t).setActionType(DOUBLE_ACTON).
     */
    public PermissionRationaleFragment setTitle(String title){
        this.title = title;
        return this;
    }

    public PermissionRationaleFragment setContent(String content){
        this.content = content;
        return this;
    }

    public PermissionRationaleFragment setHint(String hint){
        this.hint = hint;
        return this;
    }

    public PermissionRationaleFragment setActionType(int type){
        this.actionType = type;
        return this;
    }

    public PermissionRationaleFragment setNegativeHint(String hint){
        this.negativeHint = hint;
        return this;
    }
    public PermissionRationaleFragment setPositiveHint(String hint){
        this.positiveHint = hint;
        return this;
    }

    public PermissionRationaleFragment setNoticeDialogListener(NoticeDialogListener listener){
        this.listener = listener;
        return this;
    }

    public PermissionRationaleFragment setNoticeDismissListener(NoticeDismissListener listener){
        this.dismissListener = listener;
        return this;
    }

    private void initView(View root){
        if(root!=null){
            TextView t1 = (TextView) root.findViewById(R.id.title);
            TextView t2 = (TextView) root.findViewById(R.id.content);
            TextView t3 = (TextView) root.findViewById(R.id.hint);

            // A null or empty text leaves its view as the layout defines it; a non-empty one is
            // made visible and set.
            if(!TextUtils.isEmpty(title)){
                t1.setVisibility(View.VISIBLE);
                t1.setText(title);
            }

            if(!TextUtils.isEmpty(content)){
                t2.setVisibility(View.VISIBLE);
                t2.setText(content);
            }

            if(!TextUtils.isEmpty(hint)){
                t3.setVisibility(View.VISIBLE);
                t3.setText(hint);
            }

            LinearLayout bottomLayout = (LinearLayout) root.findViewById(R.id.bottom_ll);
            Button confirmBtn = (Button) root.findViewById(R.id.confirm_btn);

            if(actionType == DOUBLE_ACTON){
                bottomLayout.setVisibility(View.VISIBLE);
                Button negativeBtn = (Button) root.findViewById(R.id.negative_btn);
                Button positiveBtn = (Button) root.findViewById(R.id.positive_btn);
                negativeBtn.setText(negativeHint);
                positiveBtn.setText(positiveHint);
                negativeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // dismiss() runs before the callback, and dismissing does not call
                        // onCancel, so a button tap never reaches dismissListener.
                        dismiss();
                        if(listener!=null){
                            listener.onDialogNegativeClick(PermissionRationaleFragment.this);
                        }
                    }
                });
                positiveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if(listener!=null){
                            listener.onDialogPositiveClick(PermissionRationaleFragment.this);
                        }
                    }
                });
            } else if (actionType == SINGLE_ACTION){
                confirmBtn.setVisibility(View.VISIBLE);

                confirmBtn.setText(positiveHint);
                confirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if(listener!=null) {
                            listener.onDialogPositiveClick(PermissionRationaleFragment.this);
                        }
                    }
                });
            }
            // Back presses and taps outside cannot cancel the dialog, so the buttons are the way
            // to close it.
            setCancelable(false);

        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with a null parent because the AlertDialog supplies the container through
        // setView.
        View root = inflater.inflate(R.layout.fragment_permission_rational, null);
        initView(root);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_DeviceDefault_Dialog_Alert);
        builder.setView(root);
        return builder.create();
    }

    /**
     * Runs only when the dialog is cancelled, not when a button dismisses it.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if(dismissListener != null){
            dismissListener.onDialogDismiss(dialog);
        }
    }

    /**
     * Both callbacks receive this fragment; with SINGLE_ACTION only the positive one is ever
     * called.
     */
    public interface NoticeDialogListener{
        void onDialogPositiveClick(DialogFragment dialogFragment);
        void onDialogNegativeClick(DialogFragment dialogFragment);
    }

    public interface NoticeDismissListener{
        void onDialogDismiss(DialogInterface dialogInterface);
    }



}
