package com.evtemex.photo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads small bitmaps of local images off the main thread and keeps them in a soft cache keyed by
 * the source path. The thumbnail file is used when there is one, else the source is decoded
 * scaled down.
 */
public class BitmapCache {
    private static final int MAX_SIZE = 256;

    /**
     * Hears a finished load on the main thread; params[0] is the source path that was asked for.
     */
    public interface ImageCallback {
        void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
    }

    private final HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    public void displayBitmap(final ImageView imageView, final String thumbPath, final String sourcePath,
                              final ImageCallback callback) {
        if (TextUtils.isEmpty(thumbPath) && TextUtils.isEmpty(sourcePath)) {
            return;
        }
        final String key = sourcePath != null ? sourcePath : thumbPath;
        Bitmap cached = get(key);
        if (cached != null) {
            if (callback != null) {
                callback.imageLoad(imageView, cached, sourcePath);
            }
            return;
        }
        imageView.setImageBitmap(null);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                if (!TextUtils.isEmpty(thumbPath)) {
                    bitmap = decode(thumbPath);
                }
                if (bitmap == null && !TextUtils.isEmpty(sourcePath)) {
                    bitmap = decode(sourcePath);
                }
                if (bitmap != null) {
                    synchronized (cache) {
                        cache.put(key, new SoftReference<Bitmap>(bitmap));
                    }
                }
                final Bitmap result = bitmap;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.imageLoad(imageView, result, sourcePath);
                        }
                    }
                });
            }
        });
    }

    private Bitmap get(String key) {
        synchronized (cache) {
            SoftReference<Bitmap> ref = cache.get(key);
            return ref != null ? ref.get() : null;
        }
    }

    /**
     * Decodes path with the largest power-of-two sample size that keeps both sides at least
     * MAX_SIZE.
     */
    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= MAX_SIZE && options.outHeight / (sample * 2) >= MAX_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
