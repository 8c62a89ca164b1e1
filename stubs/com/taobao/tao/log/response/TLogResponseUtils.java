package com.taobao.tao.log.response;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.log.update.CommandInfo;

/**
 * Stand-in for the TLog SDK's command reply sender (not served by any registry): there is no
 * command server to answer, so the reply is only logged.
 */
public class TLogResponseUtils {
    private static final String TAG = "TLogResponseUtils";

    public static void sendResponse(int type, String uploadId, String fileName, CommandInfo command,
                                    boolean success, JSONObject response) {
        Log.i(TAG, "response " + type + " " + success + ": " + response);
    }
}
