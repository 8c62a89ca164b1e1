package com.alipay.mobile.facepayment;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the Alipay onsite-pay SDK's OnsitepaySDKInterface (not served by any registry).
 */
public interface OnsitepaySDKInterface {
    /** The payment server environments. */
    enum Envirement {
        ONLINE, PRE, STABLE
    }

    void setEnvirement(Envirement envirement);

    void setExtInfos(String extInfos);

    boolean asyncGetDynamicId(String sessionId, WeakReference<CallBackOnGetDynamicId> callback);

    Bitmap getQRCodeBitmap(int width, int height);

    Bitmap getQRCodeBitmap(int width, int height, String content);

    Bitmap getBarCodeBitmap(int width, int height);

    Bitmap getBarCodeBitmap(int width, int height, String content);
}
