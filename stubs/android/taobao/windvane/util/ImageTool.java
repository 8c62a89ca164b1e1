package android.taobao.windvane.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.provider.MediaStore;

import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for the WindVane SDK's ImageTool (not served by any registry): saves an image URL to
 * the gallery on a background thread and tells the handler 404 (saved) or 405 (failed).
 */
public final class ImageTool {
    public static final int SAVE_SUCCESS = 404;
    public static final int SAVE_FAILED = 405;

    private ImageTool() {
    }

    public static void saveImageToDCIM(final Context context, final String url, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                try {
                    InputStream in = new URL(url).openStream();
                    try {
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        saved = bitmap != null && MediaStore.Images.Media.insertImage(
                                context.getContentResolver(), bitmap, "wv_save_image", "") != null;
                    } finally {
                        in.close();
                    }
                } catch (Exception e) {
                    saved = false;
                }
                if (handler != null) {
                    handler.sendEmptyMessage(saved ? SAVE_SUCCESS : SAVE_FAILED);
                }
            }
        }, "wv-save-image").start();
    }
}
