/*
 * Deprecated static entry points that forward a raw command string to the CommandManager
 * singleton.
 */
package com.taobao.tao.log;

import android.content.Context;

import com.taobao.tao.log.update.CommandManager;

public class TLogCommandPareser {
    @Deprecated
    public static void parseCommond(Context context, String command, String errorCode, String version){
        // The Context argument is ignored.
        parseCommond(command,errorCode,version);
    }
    @Deprecated
    public static void parseCommond(String command, String errorCode, String version){
        // errorCode and version fill dealCommandData's second and third arguments.
        CommandManager.getInstance().dealCommandData(command,errorCode,version);
    }
}
