package com.evtemex.view;

import android.content.Context;
import android.graphics.Color;
import android.taobao.windvane.webview.WVUIModel;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Error page of the app's web views: it asks the user to tap, and a tap hides it and runs the
 * refresh action given by the page.
 */
public class ErrorUIModel extends WVUIModel {

    private static final String TEXT_ERROR = "网络不给力，点击刷新";

    private Runnable refreshAction;

    public ErrorUIModel(Context context, View webView) {
        super(context, webView);
        TextView errorView = new TextView(context);
        errorView.setText(TEXT_ERROR);
        errorView.setGravity(Gravity.CENTER);
        errorView.setTextColor(Color.DKGRAY);
        errorView.setBackgroundColor(Color.WHITE);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideErrorPage();
                if (refreshAction != null) {
                    refreshAction.run();
                }
            }
        });
        setErrorView(errorView);
    }

    /**
     * Sets what a tap on the error page does, usually reloading the page.
     */
    public void setRefreshAction(Runnable refreshAction) {
        this.refreshAction = refreshAction;
    }
}
