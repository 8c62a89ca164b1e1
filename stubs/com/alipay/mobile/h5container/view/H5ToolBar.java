/*
 * Builds a hidden bar of three equal-width buttons for the WebView's back, forward and reload.
 * Back and forward act only when the WebView can move that way. handleEvent returns false for
 * anything but showToolbar and hideToolbar.
 */
package com.alipay.mobile.h5container.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.core.H5PageImpl;

/**
 * Stand-in for the Alipay H5 container's H5ToolBar (not served by any registry): a bottom bar with
 * back, forward and reload buttons, hidden until showToolbar.
 */
public class H5ToolBar implements H5Plugin {
    private final H5Page page;
    private final LinearLayout content;

    public H5ToolBar(H5Page page) {
        this.page = page;
        Context context = ((H5PageImpl) page).getActivity();
        content = new LinearLayout(context);
        content.setId(View.generateViewId());
        content.setVisibility(View.GONE);
        addButton(context, "<", "back");
        addButton(context, ">", "forward");
        addButton(context, "Reload", "reload");
    }

    private void addButton(Context context, String text, final String action) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("back".equals(action) && page.getWebView().canGoBack()) {
                    page.getWebView().goBack();
                } else if ("forward".equals(action) && page.getWebView().canGoForward()) {
                    page.getWebView().goForward();
                } else if ("reload".equals(action)) {
                    page.getWebView().reload();
                }
            }
        });
        content.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
    }

    public View getContent() {
        return content;
    }

    @Override
    public boolean handleEvent(String event, JSONObject params) {
        if ("showToolbar".equals(event)) {
            content.setVisibility(View.VISIBLE);
        } else if ("hideToolbar".equals(event)) {
            content.setVisibility(View.GONE);
        } else {
            return false;
        }
        return true;
    }
}
