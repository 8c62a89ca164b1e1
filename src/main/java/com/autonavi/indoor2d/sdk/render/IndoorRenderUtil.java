/*
 * Computes the screen rectangle for a render object's icon from its screen center and bitmap size,
 * so refreshCenterPtInScreen must run on the object first.
 */
package com.autonavi.indoor2d.sdk.render;

import android.graphics.RectF;

public class IndoorRenderUtil {

    /**
     * 刷新图标的绘制范围
     * 
     * @param renderobj
     *            渲染对象
     */
    public static void refreshPubBitmapPosition(IndoorRenderObj renderobj) {
        if (renderobj.mBoundRect == null) {
            renderobj.mBoundRect = new RectF();
        }

        // With no bitmap the rectangle is only allocated and keeps its old values; a 40 by 60
        // bitmap at screen center (100, 200) gets left 80 and right 120, with top 140 and bottom
        // 200 for type 6, or top 170 and bottom 230 otherwise.
        if (renderobj.mRenderBitmap != null) {
            // 点类型：图标水平居中，底边落在中心点上；其他类型：图标以中心点居中
            if (6 == renderobj.getIndoorRenderType()) {
                renderobj.mBoundRect.left = renderobj.mCenterInScreen[0]
                        - renderobj.mRenderBitmap.getWidth() * 0.5f;
                renderobj.mBoundRect.top = renderobj.mCenterInScreen[1]
                        - renderobj.mRenderBitmap.getHeight();
                renderobj.mBoundRect.right = renderobj.mCenterInScreen[0]
                        + renderobj.mRenderBitmap.getWidth() * 0.5f;
                renderobj.mBoundRect.bottom = renderobj.mCenterInScreen[1];
            } else {
                renderobj.mBoundRect.left = renderobj.mCenterInScreen[0]
                        - renderobj.mRenderBitmap.getWidth() * 0.5f;
                renderobj.mBoundRect.top = renderobj.mCenterInScreen[1]
                        - renderobj.mRenderBitmap.getHeight() * 0.5f;
                renderobj.mBoundRect.right = renderobj.mCenterInScreen[0]
                        + renderobj.mRenderBitmap.getWidth() * 0.5f;
                renderobj.mBoundRect.bottom = renderobj.mCenterInScreen[1]
                        + renderobj.mRenderBitmap.getHeight() * 0.5f;
            }

        }
    }
}
