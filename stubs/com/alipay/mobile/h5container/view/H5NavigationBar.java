/*
 * Builds a vertical bar: a zero-height spacer with the app's status_bar id, then a row with a back
 * button that sends h5PagePhysicalBack and a title. h5PageReceivedTitle sets the title only while
 * readTitle is true. handleEvent returns false for unhandled events.
 */
package com.alipay.mobile.h5container.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.core.H5PageImpl;

/**
 * Stand-in for the Alipay H5 container's H5NavigationBar (not served by any registry): a bar under
 * a status-bar spacer (id "status_bar" of the app) with a back button and the title. It handles
 * setTitle, showTitlebar/hideTitlebar and readTitle (whether the page's own title is shown).
 */
public class H5NavigationBar implements H5Plugin {
    protected final H5Page page;
    private final LinearLayout content;
    private final TextView title;
    private boolean readTitle = true;

    public H5NavigationBar(H5Page page) {
        this.page = page;
        Context context = ((H5PageImpl) page).getActivity();
        content = new LinearLayout(context);
        content.setId(View.generateViewId());
        content.setOrientation(LinearLayout.VERTICAL);
        View statusBar = new View(context);
        statusBar.setId(context.getResources().getIdentifier("status_bar", "id", context.getPackageName()));
        content.addView(statusBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        Button back = new Button(context);
        back.setText("<");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5NavigationBar.this.page.sendIntent("h5PagePhysicalBack", null);
            }
        });
        row.addView(back);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        content.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public View getContent() {
        return content;
    }

    public CharSequence getTitle() {
        return title.getText();
    }

    @Override
    public boolean handleEvent(String event, JSONObject params) {
        if ("setTitle".equals(event)) {
            title.setText(params.getString("title"));
        } else if ("h5PageReceivedTitle".equals(event)) {
            if (!readTitle) {
                return false;
            }
            title.setText(params.getString("title"));
        } else if ("readTitle".equals(event)) {
            readTitle = params.getBooleanValue("readTitle");
        } else if ("showTitlebar".equals(event)) {
            content.setVisibility(View.VISIBLE);
        } else if ("hideTitlebar".equals(event)) {
            content.setVisibility(View.GONE);
        } else {
            return false;
        }
        return true;
    }
}
