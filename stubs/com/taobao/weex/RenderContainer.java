package com.taobao.weex;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Weex SDK's RenderContainer (not served by any registry): the frame a page is
 * rendered in.
 */
public class RenderContainer extends FrameLayout {
    public RenderContainer(Context context) {
        super(context);
    }
}
