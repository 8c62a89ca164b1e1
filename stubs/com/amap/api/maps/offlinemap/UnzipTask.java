package com.amap.api.maps.offlinemap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in for the AMap SDK's UnzipTask (not served by any registry): unzips a downloaded map,
 * reporting progress as status 1, and records the files for the item.
 */
final class UnzipTask {
    private UnzipTask() {
    }

    static boolean unzip(String destDir, String zipPath, UpdateItem item, OfflineMapDownloader downloader) {
        try {
            ZipFile zip = new ZipFile(zipPath);
            try {
                int count = zip.size();
                int index = 0;
                java.util.Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    File target = new File(destDir, entry.getName());
                    if (entry.isDirectory()) {
                        target.mkdirs();
                    } else {
                        target.getParentFile().mkdirs();
                        copy(zip.getInputStream(entry), new FileOutputStream(target));
                        downloader.dbOperation.addFileName(item.getCode(), entry.getName());
                    }
                    int percent = ++index * 20 / Math.max(1, count);
                    item.setCompleteCode(percent);
                    downloader.updateItemStatus(item, 1, percent);
                }
                return true;
            } finally {
                zip.close();
            }
        } catch (IOException e) {
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } finally {
            out.close();
            in.close();
        }
    }
}
