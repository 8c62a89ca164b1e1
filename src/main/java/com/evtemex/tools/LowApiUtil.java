/*
 * Sets a view's alpha only when DeviceUtils reports SDK level 14 or higher and the view is
 * non-null; otherwise it does nothing.
 */
package com.evtemex.tools;

import android.view.View;

public class LowApiUtil {
    /**
     * 设置view的alpha值。
     * 
     * @param targetView
     * @param alpha
     */
    public static void setAlpha(View targetView, float alpha) {
        // 如果SDK的Verion不小于14
        if (DeviceUtils.getSDKVerionCode() >= 14 && targetView != null) {
            targetView.setAlpha(alpha);
        }
    }
}
