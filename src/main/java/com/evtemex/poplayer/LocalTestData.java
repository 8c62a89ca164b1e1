package com.evtemex.poplayer;

import android.os.Environment;

import com.evtemex.poplayer.business.datatype.PoplayerConfigsResult;
import com.evtemex.poplayer.util.PopLayerLog;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Local PopLayer configuration for testing: the file poplayer_test.json on external storage, in
 * the form the config API answers ({"model": {...}}). Its pop layers are debug items.
 */
class LocalTestData {
    static final String FILE_NAME = "poplayer_test.json";

    /**
     * The parsed test configuration, or null when there is no such file or it cannot be read.
     */
    static PoplayerConfigsResult loadTestData() {
        File file = new File(Environment.getExternalStorageDirectory(), FILE_NAME);
        if (!file.isFile()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            byte[] data;
            try {
                data = new byte[(int) file.length()];
                int off = 0;
                int n;
                while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                    off += n;
                }
            } finally {
                in.close();
            }
            PoplayerConfigsResult result = new PoplayerConfigsResult();
            result.parseData(new JSONObject(new String(data, "UTF-8")));
            PopLayerLog.Debug.addDebugItems(result.mPopInfos);
            return result;
        } catch (Exception e) {
            PopLayerLog.logException("LocalTestData.loadTestData.fail", e);
            return null;
        }
    }
}
