/*
 * Declares the hooks a Weex page host supplies: preparation before rendering, a fallback into a
 * ViewStub, its layout, its origin and render URLs, and navigation.
 */
package com.evtemex.aliweex.bundle;

import android.app.Activity;
import android.view.ViewStub;

/**
 *  Wexx页面的抽象接口定义
 */
public interface IWeexPage {

    public void beforeRender(Activity context);

    public void degrade(Activity context, ViewStub vsStubView);

    public int getContentViewLayout();

    public String getOriginUrl(Activity context);

    public String getRenderUrl(Activity context);

    public void navigatorTo(Activity context, String url);
}
