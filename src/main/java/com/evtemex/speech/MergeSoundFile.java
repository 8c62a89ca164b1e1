/*
 * Builds one audio file from a string by mapping each character to a short asset clip and chaining
 * the clips' streams end to end. The constructor does all the chaining through mergeText,
 * openAssetStream and appendStream. The clip streams stay open from construction until exportFile
 * drains the chain into a cache file and closes it. The isAmr flag picks the AMR map, file name
 * and header skipping in place of the MP3 ones.
 */
package com.evtemex.speech;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.HashMap;
import java.util.Map;

public class MergeSoundFile {
    private static final String TAG = "MergeSoundFile";
    private Context context;

    /**
     * When true, the AMR map and file name are used, and every clip after the first drops its
     * first AMR_HEADER_LENGTH bytes so the merged stream has one header.
     */
    private boolean isAmr;

    /**
     * Head of the chained clip streams; null until the first clip is appended, and set back to
     * null after an export.
     */
    private InputStream inputStream;

    /**
     * Chunk size for copying the chain to the file, set to 2048 in the static block.
     */
    private static int bufferSize;

    /**
     * Each export of a format writes this same name and truncates the previous file.
     */
    private static final String MP3_FILE_NAME = "xxx.mp3";
    private static final String AMR_FILE_NAME = "xxx.amr";
    private static final int AMR_HEADER_LENGTH = 6;

    /**
     * Keys are single-character strings, matched one character at a time; values are asset paths
     * under voice_amr.
     */
    static Map<String, String> amrVoiceMap = new HashMap<>();

    static {
        amrVoiceMap.put("C", "voice_amr/tts_success.amr");
        amrVoiceMap.put("F",
                "voice_amr/cashier_failed.amr");
        amrVoiceMap.put("零", "voice_amr/tts_0.amr");
        amrVoiceMap.put("一", "voice_amr/tts_1.amr");
        amrVoiceMap.put("二", "voice_amr/tts_2.amr");
        amrVoiceMap.put("三", "voice_amr/tts_3.amr");
        amrVoiceMap.put("四", "voice_amr/tts_4.amr");
        amrVoiceMap.put("五", "voice_amr/tts_5.amr");
        amrVoiceMap.put("六", "voice_amr/tts_6.amr");
        amrVoiceMap.put("七", "voice_amr/tts_7.amr");
        amrVoiceMap.put("八", "voice_amr/tts_8.amr");
        amrVoiceMap.put("九", "voice_amr/tts_9.amr");
        amrVoiceMap.put("点", "voice_amr/tts_dot.amr");
        amrVoiceMap.put("十", "voice_amr/tts_ten.amr");
        amrVoiceMap.put("百", "voice_amr/tts_hundred.amr");
        amrVoiceMap.put("千", "voice_amr/tts_thousand.amr");
        amrVoiceMap.put("万", "voice_amr/tts_ten_thousand.amr");
        amrVoiceMap.put("亿", "voice_amr/tts_ten_million.amr");
        amrVoiceMap.put("元", "voice_amr/tts_yuan.amr");
    }

    /**
     * Same keys as amrVoiceMap, pointing to MP3 assets under pay.
     */
    static Map<String, String> mp3VoiceMap = new HashMap<>();

    static {
        mp3VoiceMap.put("C",
                "pay/tts_success.mp3");
        mp3VoiceMap.put("F", "pay/cashier_failed.mp3");
        mp3VoiceMap.put("零", "pay/tts_0.mp3");
        mp3VoiceMap.put("一", "pay/tts_1.mp3");
        mp3VoiceMap.put("二", "pay/tts_2.mp3");
        mp3VoiceMap.put("三", "pay/tts_3.mp3");
        mp3VoiceMap.put("四", "pay/tts_4.mp3");
        mp3VoiceMap.put("五", "pay/tts_5.mp3");
        mp3VoiceMap.put("六", "pay/tts_6.mp3");
        mp3VoiceMap.put("七", "pay/tts_7.mp3");
        mp3VoiceMap.put("八", "pay/tts_8.mp3");
        mp3VoiceMap.put("九", "pay/tts_9.mp3");
        mp3VoiceMap.put("点", "pay/tts_dot.mp3");
        mp3VoiceMap.put("十", "pay/tts_ten.mp3");
        mp3VoiceMap.put("百", "pay/tts_hundred.mp3");
        mp3VoiceMap.put("千", "pay/tts_thousand.mp3");
        mp3VoiceMap.put("万",
                "pay/tts_ten_thousand.mp3");
        mp3VoiceMap
                .put("亿",
                        "pay/tts_ten_million.mp3");
        mp3VoiceMap.put("元", "pay/tts_yuan.mp3");
    }

    static {
        bufferSize = 2048;
    }

    /**
     * Merging happens here, so a new instance is ready for exportFile at once; a null text throws
     * NullPointerException from text.length().
     */
    public MergeSoundFile(Context context, String text) {
        this.context = context;
        mergeText(text);
    }

    /**
     * Each character is looked up on its own, so "三元" plays tts_3 then tts_yuan. Characters not in
     * the map are skipped. Only IOException is caught, so one bad clip is skipped and the
     * rest still merge.
     */
    private void mergeText(String text) {
        int length = text.length();
        for (int i = 0; i < length; i++) {
            try {
                // The MP3 lookup runs first and is replaced by the AMR lookup when isAmr is set;
                // for "五" that gives pay/tts_5.mp3 or voice_amr/tts_5.amr.
                String fileName = mp3VoiceMap.get(
                        text.charAt(i) + "");
                if (isAmr) {
                    fileName = amrVoiceMap.get(text.charAt(i)
                            + "");
                }
                if (fileName == null) {
                    continue;
                }
                appendStream(openAssetStream(fileName));
            } catch (IOException e) {
                Log.e(TAG, "合并流失败,合并字符："
                        + text.charAt(i));
            }
        }
    }

    private InputStream openAssetStream(String fileName)
            throws IOException {
        AssetFileDescriptor asset;
        // Open errors surface as IOException, which mergeText catches so the character is skipped.
        asset = context.getAssets().openFd(fileName);
        return asset.createInputStream();
    }

    /**
     * The first stream becomes the head with its header intact, and each later one is chained to
     * the right. Clips A, B and C become Sequence(Sequence(A, B), C) and are read in that order.
     */
    public void appendStream(InputStream inputStream)
            throws IOException {
        if (this.inputStream == null) {
            this.inputStream = new BufferedInputStream(
                    inputStream);
            return;
        }
        if (isAmr) {
            inputStream.skip(AMR_HEADER_LENGTH);
        }
        BufferedInputStream stream = new BufferedInputStream(
                inputStream);
        SequenceInputStream sis = new SequenceInputStream(
                this.inputStream, stream);
        this.inputStream = sis;

    }

    /**
     * Returns null when nothing was appended, for example when no character was in the map.
     * Otherwise it copies the chain to the file in bufferSize chunks until read returns -1, closes
     * both streams and clears the chain, so a second call returns null.
     */
    public File exportFile() throws IOException {
        if (inputStream != null) {
            File file = new File(ensureCacheDir()
                    + MP3_FILE_NAME);
            if (isAmr) {
                file = new File(ensureCacheDir()
                        + AMR_FILE_NAME);
            }
            if (file != null) {
                Log.d(TAG, "Current play file is:"
                        + file.getAbsolutePath());
            }
            BufferedOutputStream outputStream = new BufferedOutputStream(
                    new FileOutputStream(file));
            byte[] buffer = new byte[bufferSize];
            int bytesRead = 0;
            do {
                bytesRead = inputStream.read(buffer, 0,
                        bufferSize);
                if (bytesRead != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
            } while (bytesRead != -1);
            outputStream.flush();
            outputStream.close();
            inputStream.close();
            inputStream = null;
            return file;
        }
        return null;
    }

    /**
     * Creates the mediaCache folder under the app cache directory if it is absent and returns its
     * path string.
     */
    private String ensureCacheDir() {
        String dir = context.getCacheDir().getAbsolutePath()
                + "/mediaCache";
        File cacheDir = new File(dir);
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        return dir;
    }

}
