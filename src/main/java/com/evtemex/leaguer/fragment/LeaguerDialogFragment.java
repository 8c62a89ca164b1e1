/*
 * Result dialog built by chained setters. The setters only store the text, picture URL, button
 * label, success flag and listeners. initViews later copies those values into the view fields, so
 * every setter must run before the view is bound. Each button dismisses the dialog first and then
 * calls its optional listener. show adds the fragment under the tag "success" and swallows any
 * failure. onDismiss forwards to an optional external listener.
 */
package com.evtemex.leaguer.fragment;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.utils.MJUrlImageView;

public class LeaguerDialogFragment extends DialogFragment {

    /**
     * Package-private view fields with no assignment in this class; they must be set before
     * initViews runs.
     */
    MJUrlImageView icon;
    Button confirmBtn;
    Button tryFindCarBtn;
    TextView content;

    private String contentText;
    private String picUrl;
    private String btnText;
    /**
     * Defaults to true, so with no picUrl the smile icon appears unless setSuccess(false) is
     * called.
     */
    private boolean isSuccess = true;
    private boolean isShowTryFindCarBtn = false;

    private CallBack callBack;
    private OnTryFindCarListener tryFindCarListener;
    private DialogInterface.OnDismissListener mOnDismissListener;


    /**
     * Reads the values stored by the setters at the time of the call; setter calls made after this
     * are not shown.
     */
    void initViews() {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        content.setText(contentText);
        // A null or empty btnText keeps the layout's own button label.
        if (!TextUtils.isEmpty(btnText)) {
            confirmBtn.setText(btnText);
        }
        // A non-empty picUrl takes precedence over isSuccess; the smile and cry drawables are only
        // fallbacks.
        if (TextUtils.isEmpty(picUrl)) {
            if (isSuccess) {
                icon.setImageResource(R.drawable.smile_cat);
            } else {
                icon.setImageResource(R.drawable.cry_cat);
            }
        } else {
            icon.setImageUrl(picUrl);
        }
        tryFindCarBtn.setVisibility(isShowTryFindCarBtn ? View.VISIBLE : View.GONE);
    }

    /**
     * Dismisses first, then runs the confirm callback if one was set.
     */
    void confirm() {
        dismiss();
        if (null != callBack) {
            callBack.doConfirm();
        }
    }

    void onTryFindCarClicked() {
        dismiss();
        if (null != tryFindCarListener) {
            tryFindCarListener.onTryFindCar();
        }
    }

    public void show(FragmentManager fragmentManager) {
        Log.v("hotpatch", "AndFix in LeaguerDialogFragment");
        // commitAllowingStateLoss lets show run even after state is saved, at the cost of the
        // dialog not being restored. Any exception, such as adding an instance that is already
        // added, is printed and ignored, so the caller never sees a failure.
        try {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(LeaguerDialogFragment.this, "success");
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each setter returns this so calls can be chained before show.
     */
    public LeaguerDialogFragment setSuccess(boolean success) {
        isSuccess = success;
        return this;
    }

    public LeaguerDialogFragment setPicUrl(String picUrl) {
        this.picUrl = picUrl;
        return this;
    }

    public LeaguerDialogFragment setContent(String contentText) {
        this.contentText = contentText;
        return this;
    }

    public LeaguerDialogFragment setIsShowTryFindCarBtn(boolean isShow) {
        this.isShowTryFindCarBtn = isShow;
        return this;
    }

    public LeaguerDialogFragment setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public LeaguerDialogFragment setOnTryFindCarListener(OnTryFindCarListener onTryFindCarListener) {
        this.tryFindCarListener = onTryFindCarListener;
        return this;
    }

    public LeaguerDialogFragment setBtnText(String btnText) {
        this.btnText = btnText;
        return this;
    }

    public LeaguerDialogFragment setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs DialogFragment's own dismiss handling first, then the optional external listener.
        super.onDismiss(dialog);
        if (null != mOnDismissListener) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    /**
     * Called by confirm after the dialog is dismissed.
     */
    public interface CallBack {
        void doConfirm();
    }

    /**
     * Called by onTryFindCarClicked after the dialog is dismissed.
     */
    public interface OnTryFindCarListener {
        void onTryFindCar();
    }

}
