/*
 * Lets Weex scripts restyle the hosting activity's top bar: its background colour with an alpha,
 * and the opacity of its left views, right views or title. Both script methods first get the bar
 * through getTopBar, which finds it by view id in the instance's activity and caches it in the
 * topBar field. When no bar is found, the calls do nothing.
 */
package com.evtemex.aliweex.adapter.module;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.evtemex.R;
import com.evtemex.ui.view.TopBar;

public class WXNaviBar extends WXModule {

    private TopBar topBar;

    @JSMethod
    public void setBackgroundColor(String params) {
        if (getTopBar() != null) {
            try {
                JSONObject object = JSONObject.parseObject(params);
                String color = object.getString("color");
                // alpha is a 0–1 float scaled to a byte and written as two hex digits. For
                // example, 0.5 gives Math.round(127.5) = 128, written as "80". That is inserted
                // after the '#', so "#FF0000" becomes "#80FF0000" in ARGB form. If parseColor
                // throws IllegalArgumentException, it is caught and printed.
                int alphaPass = Math.round(object.getFloatValue("alpha") * 255);
                String alphaHex = String.format("%02X", alphaPass);
                topBar.setBackgroundColor(Color.parseColor(color.replace("#", "#" + alphaHex)));

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    @JSMethod
    public void setElementAlpha(String params) {
        if (getTopBar() != null) {
            try {
                JSONObject object = JSONObject.parseObject(params);
                String element = object.getString("element");
                // An element name other than the three handled below is ignored. The right group
                // covers four views, the left group two.
                float alpha = object.getFloat("alpha");
                if ("leftViews".equals(element)) {
                    topBar.getIvLeft().setAlpha(alpha);
                    topBar.getIvLeft1().setAlpha(alpha);
                } else if ("rightViews".equals(element)) {
                    topBar.getIvRight().setAlpha(alpha);
                    topBar.getIvRight1().setAlpha(alpha);
                    topBar.getIvRightSearch().setAlpha(alpha);
                    topBar.getIvRightSearch1().setAlpha(alpha);
                } else if ("titleView".equals(element)) {
                    topBar.getTvTitle().setAlpha(alpha);
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    private TopBar getTopBar() {
        // The lookup runs again on each call until a bar is found, and the cached view is reused
        // after that. The cast requires the instance context to be an Activity.
        if (topBar == null && mWXSDKInstance.getContext() != null) {
            Context context = mWXSDKInstance.getContext();
            if (context != null) {
                View view = ((Activity) context).findViewById(R.id.topBar);
                if (view != null) {
                    topBar = (TopBar) view;
                }
            }
        }
        return topBar;
    }


}
