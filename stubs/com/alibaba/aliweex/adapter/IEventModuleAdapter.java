package com.alibaba.aliweex.adapter;

import android.content.Context;

/**
 * Stand-in for the AliWeex SDK's IEventModuleAdapter (not served by any registry): how a page's
 * event module opens a URL.
 */
public interface IEventModuleAdapter {
    void openURL(Context context, String url);
}
