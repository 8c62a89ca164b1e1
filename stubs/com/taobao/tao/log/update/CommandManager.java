package com.taobao.tao.log.update;

import android.util.Log;

/**
 * Stand-in for the TLog SDK's remote command manager (not served by any registry): records the
 * last command received; this stand-in runs no log-upload commands.
 */
public class CommandManager {
    private static final String TAG = "CommandManager";
    private static final CommandManager sInstance = new CommandManager();
    private volatile CommandInfo mLastCommand;

    public static CommandManager getInstance() {
        return sInstance;
    }

    public void dealCommandData(String content, String userId, String serviceId) {
        CommandInfo info = new CommandInfo();
        info.content = content;
        info.userId = userId;
        info.serviceId = serviceId;
        mLastCommand = info;
        Log.i(TAG, "command from " + serviceId + ": " + content);
    }
}
