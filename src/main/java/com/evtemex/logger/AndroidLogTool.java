/*
 * Implements LogTool by passing each level's tag and message unchanged to the matching LogUtil
 * method; d goes to logAuto and wtf to logAssert. Settings.getLogTool uses it when no other tool
 * has been set.
 */
package com.evtemex.logger;

import com.evtemex.utils.LogUtil;

public class AndroidLogTool implements LogTool {

    @Override
    public void d(String tag, String message) {
         LogUtil.logAuto(tag,message);
    }


    @Override
    public void e(String tag, String message) {
        LogUtil.logError(tag,message);

    }

    @Override
    public void w(String tag, String message) {
        LogUtil.logWarn(tag,message);

    }

    @Override
    public void i(String tag, String message) {
        LogUtil.logInfo(tag,message);
    }

    @Override
    public void v(String tag, String message) {
        LogUtil.logVerbose(tag,message);
    }

    @Override
    public void wtf(String tag, String message) {
        LogUtil.logAssert(tag,message);
    }

}
