package com.evtemex.aliweex.adapter.module;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

/**
 * Navigation bar module; show() currently does nothing.
 */
public class WXNavigationBarModule extends WXModule {

    /**
     * Exposed so JS calls to show() resolve, but the call has no effect.
     */
    @JSMethod
    public void show() {
    }

}
