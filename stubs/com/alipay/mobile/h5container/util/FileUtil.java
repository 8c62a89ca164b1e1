package com.alipay.mobile.h5container.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the Alipay H5 container's FileUtil (not served by any registry): file checks and
 * reads.
 */
public final class FileUtil {
    private FileUtil() {
    }

    public static boolean exists(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }

    /** The UTF-8 text of the file, or null when it can't be read. */
    public static String getText(String path) {
        byte[] data = read(path);
        try {
            return data == null ? null : new String(data, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /** The file's MD5 as lower-case hex, or null when it can't be read. */
    public static String getFileMD5(String path) {
        byte[] data = read(path);
        return data == null ? null : SecurityUtil.hex("MD5", data);
    }

    private static byte[] read(String path) {
        if (!exists(path)) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(path);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
