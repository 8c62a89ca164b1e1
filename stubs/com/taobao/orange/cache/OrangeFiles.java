package com.taobao.orange.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in helper of the Orange remote-config caches (not served by any registry): one UTF-8
 * file per key under files/orange.
 */
class OrangeFiles {

    private static File file(Context context, String key) {
        File dir = new File(context.getFilesDir(), "orange");
        dir.mkdirs();
        return new File(dir, key);
    }

    static void write(Context context, String key, String text) {
        if (context == null) {
            return;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file(context, key));
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    static String read(Context context, String key) {
        if (context == null) {
            return null;
        }
        File file = file(context, key);
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    static void delete(Context context, String key) {
        if (context != null) {
            file(context, key).delete();
        }
    }
}
