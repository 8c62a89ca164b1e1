package com.alipay.mobile.facepayment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the Alipay onsite-pay SDK (not served by any registry; payment is not rebuilt):
 * payment codes come from Alipay's server, so a request answers unsuccessful; bar and QR codes of
 * a given text are drawn with ZXing.
 */
public class OnsitepaySDKImpl implements OnsitepaySDKInterface {
    private final WeakReference<Context> context;
    private Envirement envirement = Envirement.ONLINE;
    private String extInfos;

    public OnsitepaySDKImpl(WeakReference<Context> context) {
        this.context = context;
    }

    @Override
    public void setEnvirement(Envirement envirement) {
        this.envirement = envirement;
    }

    @Override
    public void setExtInfos(String extInfos) {
        this.extInfos = extInfos;
    }

    @Override
    public boolean asyncGetDynamicId(String sessionId, final WeakReference<CallBackOnGetDynamicId> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CallBackOnGetDynamicId c = callback.get();
                if (c != null) {
                    c.onGetDynamicIdDone(false, "payment service unavailable");
                }
            }
        });
        return true;
    }

    /** The code of the last payment code issued; none is issued here. */
    @Override
    public Bitmap getQRCodeBitmap(int width, int height) {
        return null;
    }

    @Override
    public Bitmap getQRCodeBitmap(int width, int height, String content) {
        return draw(BarcodeFormat.QR_CODE, width, height, content);
    }

    /** The bar code of the last payment code issued; none is issued here. */
    @Override
    public Bitmap getBarCodeBitmap(int width, int height) {
        return null;
    }

    @Override
    public Bitmap getBarCodeBitmap(int width, int height, String content) {
        return draw(BarcodeFormat.CODE_128, width, height, content);
    }

    /** Draws content black on white, or null when there is nothing to draw. */
    private static Bitmap draw(BarcodeFormat format, int width, int height, String content) {
        if (content == null || content.length() == 0 || width <= 0 || height <= 0) {
            return null;
        }
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(content, format, width, height);
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }
}
