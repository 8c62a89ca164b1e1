/*
 * Turns text into ZXing bit matrices and then into black-and-white bitmaps, either as CODE_128
 * barcodes or QR codes. Each path runs encode, then toBitmap, and then optionally draws onto a
 * mutable copy. For a barcode that is the text drawn underneath; for a QR code it is a centred
 * logo. The show methods size the image from the screen width and place it in a view, and a null
 * bitmap leaves the container empty.
 */
package com.evtemex.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;

/**
 * 条形码（CODE_128）与二维码图片
 */
public class BarcodeUtil {

    /**
     * 条形码高与宽之比
     */
    private static final float BARCODE_RATIO = 0.3f;

    private BarcodeUtil() {
    }

    /**
     * 条形码；displayCode为true时在下方写出内容
     */
    public static Bitmap creatBarcode(Context context, String contents, int width, int height, boolean displayCode) {
        // Null comes back when the contents are empty, a size is not positive or ZXing rejects the
        // input. The text band is skipped in that case.
        Bitmap barcode = toBitmap(encode(contents, BarcodeFormat.CODE_128, width, height));
        if (barcode == null || !displayCode) {
            return barcode;
        }
        // The band under the barcode is twice the text size tall, and the baseline sits 1.5 text
        // sizes below the barcode. For example, 14dp at density 2 gives 28px, so the band is 56px
        // and the baseline is 42px under the barcode.
        int textSize = DPUtil.dip2px(context, 14);
        Bitmap result = Bitmap.createBitmap(barcode.getWidth(), barcode.getHeight() + textSize * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(barcode, 0, 0, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(contents, barcode.getWidth() / 2f, barcode.getHeight() + textSize * 1.5f, paint);
        return result;
    }

    public static Bitmap createQRImage(String contents, int width, int height) {
        return createQRImage(contents, width, height, null);
    }

    /**
     * 二维码；logo不为空时画在中间（边长为二维码的1/5）
     */
    public static Bitmap createQRImage(String contents, int width, int height, Bitmap logo) {
        Bitmap qr = toBitmap(encode(contents, BarcodeFormat.QR_CODE, width, height));
        if (qr == null || logo == null) {
            return qr;
        }
        // A bitmap built from a pixel array is immutable, and Canvas needs a mutable one, so the
        // logo is drawn on a copy.
        Bitmap result = qr.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        // The logo area comes from the requested size, not from the matrix size. For example,
        // 500x500 gives a 100px square from left 200 to 300 and from top 200 to 300.
        int size = Math.min(width, height) / 5;
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        canvas.drawBitmap(logo, null, new Rect(left, top, left + size, top + size), null);
        return result;
    }

    /**
     * 在ImageView中显示条形码，宽为屏宽的80%
     */
    public static void showBarCode(Context context, ImageView imageView, String contents) {
        // For example, a 1080px wide screen gives a barcode of 864 by 259 pixels, because 864 x
        // 0.3 = 259.2 and the cast truncates it.
        int width = (int) (DeviceUtils.getScreenWidth(context) * 0.8f);
        imageView.setImageBitmap(creatBarcode(context, contents, width, (int) (width * BARCODE_RATIO), false));
    }

    /**
     * 在容器中显示条形码，宽为屏宽乘以widthRatio
     */
    public static void showBarCode(Context context, LinearLayout layout, String contents, boolean displayCode, float widthRatio) {
        int width = (int) (DeviceUtils.getScreenWidth(context) * widthRatio);
        show(context, layout, creatBarcode(context, contents, width, (int) (width * BARCODE_RATIO), displayCode));
    }

    /**
     * 在容器中显示二维码，边长为屏宽乘以widthRatio
     */
    public static void showQrBarCode(Context context, LinearLayout layout, String contents, float widthRatio) {
        int width = (int) (DeviceUtils.getScreenWidth(context) * widthRatio);
        show(context, layout, createQRImage(contents, width, width));
    }

    private static void show(Context context, LinearLayout layout, Bitmap bitmap) {
        // Old views are removed first, so a failed encode clears anything shown before instead of
        // leaving a stale code.
        layout.removeAllViews();
        if (bitmap != null) {
            ImageView imageView = new ImageView(context);
            imageView.setImageBitmap(bitmap);
            layout.addView(imageView);
        }
    }

    /**
     * Returns null instead of throwing, so callers only need to check for null. The margin is one
     * module of quiet zone, and UTF-8 lets non-ASCII text be encoded.
     */
    private static BitMatrix encode(String contents, BarcodeFormat format, int width, int height) {
        if (StringUtil.isEmpty(contents) || width <= 0 || height <= 0) {
            return null;
        }
        HashMap<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            if (format == BarcodeFormat.QR_CODE) {
                // Level H recovers about 30% of damaged modules. That is well above the 1/25 of
                // the area a centred logo at one fifth of the side covers.
                hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
                return new QRCodeWriter().encode(contents, format, width, height, hints);
            }
            return new MultiFormatWriter().encode(contents, format, width, height, hints);
        } catch (WriterException e) {
            // Unencodable contents, such as characters CODE_128 cannot hold, are logged and turned
            // into a null result.
            YTLog.e(e);
        } catch (IllegalArgumentException e) {
            YTLog.e(e);
        }
        return null;
    }

    private static Bitmap toBitmap(BitMatrix matrix) {
        if (matrix == null) {
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // ZXing addresses cells as (x, y), while the pixel array is row-major, so each
                // pixel goes at y * width + x.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
