package com.taobao.weex.adapter;

import android.content.Context;

import com.taobao.weex.common.WXPerformance;

import java.io.Serializable;
import java.util.Map;

/**
 * Stand-in for the Weex SDK's IWXUserTrackAdapter (not served by any registry): how the SDK
 * reports its statistics.
 */
public interface IWXUserTrackAdapter {
    void commit(Context context, String eventName, String type, WXPerformance performance, Map<String, Serializable> params);
}
