/*
 * Drives an error panel that is inflated from a ViewStub in the given root view when the
 * controller is built, together with a message text and a retry button found in the same root.
 * showError makes the panel visible and hideError sets it GONE. release drops the panel, so later
 * show and hide calls do nothing.
 */
package com.evtemex.aliweex.bundle;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.etc.GlobalVar;

/**
 *  错误页面视图控制对象
 */
public class WXErrorController {

    private Activity activity;
    private View errorView;
    private TextView errorText;
    private LinearLayout errorButton;

    public WXErrorController(Activity activity, View rootView) {
        this.activity = activity;
        ViewStub stub = (ViewStub) rootView.findViewById(R.id.wx_fragment_error);
        errorView = stub.inflate();
        errorText = (TextView) rootView.findViewById(R.id.tv_error);
        errorButton = (LinearLayout) rootView.findViewById(R.id.btn_error);
    }

    private void setErrorText(String text) {
        if (errorText != null && text != null) {
            errorText.setText(text);
        }
    }

    public void setRetryListener(View.OnClickListener retryListener) {
        if (errorButton != null) {
            // The retry button becomes visible only once a listener is supplied; without this call
            // it keeps the visibility set by the layout.
            errorButton.setVisibility(View.VISIBLE);
            errorButton.setOnClickListener(retryListener);
        }
    }

    public void showError() {
        // The cast selects the String overload, so in debug mode this shows the common_error_text
        // fallback.
        showError((String) null);
    }

    public void showError(String error) {
        if (errorView != null && activity != null) {
            // Text is set only when GlobalVar.isDebug holds; otherwise the view shows with the layout's
            // own text. A null or empty error falls back to common_error_text.
            if(GlobalVar.isDebug){
                if (TextUtils.isEmpty(error)) {
                    error = getStringResource(R.string.common_error_text);
                }
                setErrorText(error);
            }

            errorView.setVisibility(View.VISIBLE);
        }
    }

    private String getStringResource(int res) {
        return activity.getResources().getString(res);
    }

    public void hideError() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    public void release() {

        errorView = null;
    }

}
