/*
 * Static helpers that read streams, files and assets into strings, decompress a gzip file in
 * place, check that a file is non-empty, compute MD5 hex digests of text or files, and close
 * resources without throwing. readStream closes the stream it is given through its reader.
 */
package com.evtemex.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.zip.GZIPInputStream;

public class IOUtil {

    public static String readStream(InputStream is) throws Exception {
        // Decodes with the platform default charset and appends "\n" to each line, so "a\r\nb"
        // becomes "a\nb\n" and any non-empty result ends with a newline.
        BufferedReader in = new BufferedReader(new InputStreamReader(is));
        String line = "";
        StringBuilder sb = new StringBuilder();
        while ((line = in.readLine()) != null) {
            sb.append(line).append("\n");
        }
        // Closing the reader also closes is, so callers cannot reuse the stream afterwards.
        in.close();
        return sb.toString();
    }

    public static String readFileToString(String filePath) throws Exception {
        String result = "";
        File f = new File(filePath);
        FileInputStream fins = new FileInputStream(f);
        result = readStream(fins);
        fins.close();
        return result;
    }

    public static String readAsset(Context context, String assetFileName)
            throws IOException {

        StringBuilder stringBuilder = new StringBuilder();
        // Unlike readStream, lines are joined with no separator, so an asset holding "a\nb" yields
        // "ab"; decoding is always UTF-8.
        InputStream inputStream = context.getAssets().open(assetFileName);
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                inputStream, "UTF-8"));
        String line;
        while ((line = reader.readLine()) != null) {
            stringBuilder.append(line);
        }
        reader.close();
        return stringBuilder.toString();
    }

    public static void decompressGzipFile(String filePath) throws IOException {
        byte[] buffer = new byte[1024];
        // Decompressed bytes go to a sibling ".tmp" file first, so the original is deleted only
        // after the whole stream has been read; a read error propagates before that point.
        String unzipFile = filePath + ".tmp";

        GZIPInputStream gzin = new GZIPInputStream(new FileInputStream(filePath));
        FileOutputStream out = new FileOutputStream(unzipFile);

        int len;
        while ((len = gzin.read(buffer)) > 0) {
            out.write(buffer, 0, len);
        }

        gzin.close();
        out.close();

        // Deletes the original and renames the temp file to the same path, so that path then holds
        // the uncompressed data.
        File original = new File(filePath);
        original.delete();
        File readyToRename = new File(unzipFile);
        readyToRename.renameTo(new File(filePath));
    }

    public static boolean isNonEmptyFile(String file) {
        File f = new File(file);
        // False for a missing path, a directory or a zero-length file.
        return f.isFile() && f.length() > 0;
    }

    public static String md5Of(String text) {
        String md5 = null;
        // Null or empty text returns null instead of a digest.
        if(!TextUtils.isEmpty(text)){
            // getBytes uses the platform default charset, so for non-ASCII text the digest depends
            // on it.
            byte[] data = text.getBytes();
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(data);
                StringBuffer sb = new StringBuffer();
                for(int i =0;i < digest.length;i++){
                    // Masking turns the signed byte into 0..255, so -1 prints "ff". Values under
                    // 16 get a leading zero (10 prints "0a"), so every byte takes two characters,
                    // 32 in all.
                    int n = digest[i] & 0xFF;
                    if(n < 16){
                        sb.append("0");
                    }
                    sb.append(Integer.toHexString(n));
                }
                md5 = sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return md5;
    }

    public static String md5OfFile(File file) {
        String md5 = null;
        try {
            FileInputStream fis = new FileInputStream(file);
            BufferedInputStream bis = new BufferedInputStream(fis);
            byte[] buffer = new byte[1024];
            int length;
            // Feeds the file to the digest in 1024-byte chunks so it is never fully loaded; any
            // failure, such as a missing file, returns null. The hex encoding matches md5Of.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            while ((length = bis.read(buffer)) > 0) {
                digest.update(buffer, 0, length);
            }
            bis.close();

            byte[] data = digest.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < data.length; i++) {
                int n = data[i] & 0xFF;
                if (n < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(n));
            }
            md5 = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return md5;
    }

    /**
     * Returns true only when a non-null closeable closes without an exception; null gives false,
     * and a failing close is printed and gives false.
     */
    public static boolean closeQuietly(Closeable closeable) {
        boolean ret = false;
        try {
            if (closeable != null) {
                closeable.close();
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

}
