/*
 * Weex event module hook that opens a URL through the app's NavUtil router, logging each request
 * first and ignoring null or empty URLs.
 */
package com.evtemex.aliweex.adapter.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.aliweex.adapter.IEventModuleAdapter;
import com.taobao.weex.utils.WXLogUtils;
import com.evtemex.nav.NavUtil;

public class EventModuleAdapter implements IEventModuleAdapter {

    private static final String TAG = "EventModuleAdapter";

    @Override public void openURL(Context context, String url) {
        WXLogUtils.d(TAG, "openURL: " + url);
        if (!TextUtils.isEmpty(url)) {
            NavUtil.navigate(context, url);
        }

    }

}
