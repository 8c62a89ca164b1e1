/*
 * Extends the Weex navigator bar setter with a push overload that navigates from an explicit
 * Context.
 */
package com.evtemex.aliweex.adapter.adapter;

import android.content.Context;

import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;

/**
 * 导航模块接口
 */
public abstract interface IMJActivityNavBarSetter extends IActivityNavBarSetter {
    public abstract boolean push(Context context, String param);
}
