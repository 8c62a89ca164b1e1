package com.taobao.ma.analyze.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.taobao.ma.common.parser.MaParSer;
import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.common.result.MaType;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the "Ma" scanner's decoding API (the scanner SDK is not served by any registry).
 * Decoding hands on to zxing: only the formats of the registered parsers are looked for, and a
 * code counts only when a parser reads it as one of the kinds asked for. No code gives null.
 */
public class MaAnalyzeAPI {
    private static final List<MaParSer> PARSERS = new CopyOnWriteArrayList<>();

    /**
     * Adds parser once; registering the same kind of parser again changes nothing.
     */
    public static void registerResultParser(MaParSer parser) {
        for (MaParSer registered : PARSERS) {
            if (registered.getClass() == parser.getClass()) {
                return;
            }
        }
        PARSERS.add(parser);
    }

    /**
     * Decodes a camera frame (NV21 or YUY2) within rect, or the whole frame when rect is null.
     */
    public static MaResult decode(YuvImage image, Rect rect, MaType... types) {
        int width = image.getWidth();
        int height = image.getHeight();
        Rect area = rect == null ? new Rect(0, 0, width, height) : rect;
        byte[] luminance = image.getYuvData();
        if (image.getYuvFormat() == ImageFormat.YUY2) {
            // YUY2 interleaves luminance with chroma: Y0 U Y1 V
            byte[] y = new byte[width * height];
            for (int i = 0; i < y.length; i++) {
                y[i] = luminance[i * 2];
            }
            luminance = y;
        }
        LuminanceSource source = new PlanarYUVLuminanceSource(luminance, width, height,
                area.left, area.top, area.width(), area.height(), false);
        return decode(source, false, types);
    }

    /**
     * Decodes the picture in the file at path, for any kind of code; a file that is no picture
     * gives null.
     */
    public static MaResult decode(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return decode(new RGBLuminanceSource(width, height, pixels), true, MaType.values());
    }

    private static MaResult decode(LuminanceSource source, boolean tryHarder, MaType... types) {
        Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        for (MaParSer parser : PARSERS) {
            formats.addAll(parser.getFormats());
        }
        if (formats.isEmpty()) {
            return null;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        if (tryHarder) {
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        }
        Result result;
        try {
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (NotFoundException e) {
            return null;
        }
        List<MaType> wanted = Arrays.asList(types);
        for (MaParSer parser : PARSERS) {
            MaResult maResult = parser.parse(result);
            if (maResult != null && wanted.contains(maResult.getType())) {
                return maResult;
            }
        }
        return null;
    }
}
