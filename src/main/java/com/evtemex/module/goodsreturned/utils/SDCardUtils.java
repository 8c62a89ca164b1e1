/*
 * Helpers for pictures in the return flow. They turn a camera or gallery result into a local file
 * path, save a Bitmap as a JPEG in a cache folder, read a file into bytes, and in dev mode write
 * text to numbered files. processReturnBitmap takes a request code and a result Intent, and the
 * two request-code constants choose its branch. The camera branch relies on saveBitmap to write
 * the image under IMAGE_SAVE_PATH and return its path.
 */
package com.evtemex.module.goodsreturned.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import com.evtemex.tools.ExportPackageUtils;
import com.evtemex.tools.FileUtils;
import com.evtemex.tools.IOUtils;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.Tools;
import com.evtemex.tools.YTLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

/**
 * 读取SD卡中文件
 */
public class SDCardUtils {
    // 拍照后返回标示
    public static final int REQUEST_CODE_CALLCAMERA = 0x00001001;
    // 相册选择完图片后返回标示
    public static final int REQUEST_CODE_CALLPHOTO = 0x00001002;
    // 定义Bitmap图片保存的文件夹名称
    public static final String IMAGE_SAVE_PATH = "tmpImage";

    /**
     * 图片转成byte数组
     * 
     * @param filePath
     * @return
     */
    public static byte[] File2byte(String filePath) {
        // This stays null if the file cannot be opened or read, so callers must handle a null
        // return.
        byte[] buffer = null;
        try {
            File file = new File(filePath);
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The file is read in 1024-byte chunks: a 2500-byte file comes in as 1024, 1024 and
            // 452 bytes before read returns -1.
            byte[] b = new byte[1024];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            buffer = bos.toByteArray();
        } catch (Exception e) {
            YTLog.e(e);
        }
        return buffer;
    }

    /**
     * Returns the local path of the captured or picked picture. It returns an empty string when no
     * picture is found or when requestCode matches neither constant.
     */
    public static String processReturnBitmap(Context con, int requestCode, Intent data) {
        String photoPath = "";
        switch (requestCode) {
        // 保存相机拍照后返回的图片
        case SDCardUtils.REQUEST_CODE_CALLCAMERA:
            Bundle bundle = data.getExtras();
            // 获取相机返回的数据，并转换为Bitmap图片格式
            if (bundle != null && bundle.size() > 0 && bundle.containsKey("data")) {
                Bitmap bitmap = (Bitmap) bundle.get("data");
                if (bitmap != null) {
                    // The bitmap is written to disk first because the caller gets back a path, not
                    // the image.
                    String filepath = SDCardUtils.saveBitmap(con, bitmap);
                    if (!StringUtil.isBlank(filepath)) {
                        photoPath = filepath;
                    }
                }
            }
            break;

        // 保存相册选取后返回的图片
        case SDCardUtils.REQUEST_CODE_CALLPHOTO:
            String[] proj = { MediaStore.Images.Media.DATA };
            Uri selectedImage = data.getData();
            Cursor cursor = con.getContentResolver().query(selectedImage, proj, null, null, null);
            // Only the first row is used. If its DATA column is null, the path comes from
            // Tools.getPath on the same Uri instead.
            if (cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                photoPath = cursor.getString(column_index);
                if (photoPath == null) {
                    photoPath = Tools.getPath(con.getApplicationContext(), selectedImage);
                }
            }
            cursor.close();
            break;
        }
        return photoPath;
    }

    /**
     * 保存Bitmap到SD卡指定文件夹中
     * 
     * @param bitmap
     * @return 返回SDCard中Bitmap文件的路径
     */
    public static String saveBitmap(Context con, Bitmap bitmap) {
        FileOutputStream fos = null;
        String path = "";
        // The target folder is the cache directory named by IMAGE_SAVE_PATH, created along with
        // its parents if it is missing.
        File dirFile = FileUtils.getDiskCacheDir(con, IMAGE_SAVE_PATH);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        DateFormat df = new DateFormat();
        // The file name is the current time in the pattern yyyyMMdd_hhmmss, followed by ".jpg".
        String date = df.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)).toString();
        String filename = date + ".jpg";
        path = dirFile.getAbsolutePath() + File.separator + filename;
        try {
            fos = new FileOutputStream(path);
            // The bitmap is written as a JPEG at quality 100, the top of the 0 to 100 range.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (FileNotFoundException e) {
            YTLog.e(e);
            path = "";
        } finally {
            // If opening, flushing or closing the file fails, path is reset to empty, so an empty
            // return means no usable file was written.
            try {
                if (null != fos) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                YTLog.e(e);
                path = "";
            }
        }
        return path;
    }

    /**
     * Does nothing unless ExportPackageUtils.isDevMode is set.
     */
    public static void write2Disk(Context con, String index, String string) {
        if (ExportPackageUtils.isDevMode) {
            File df = FileUtils.getDiskCacheDir(con, "yintaicache");
            if (!df.exists()) {
                df.mkdirs();
            }
            File file = new File(df, index + ".txt");
            // Uses the first free name: for index "a", if a.txt and a1.txt already exist, the text
            // goes to a2.txt.
            int i = 1;
            while (file.exists()) {
                file = new File(df, index + i + ".txt");
                i++;
            }
            IOUtils.writeFile(file.getAbsolutePath(), string);
        }
    }
}
