/*
 * Recognises developer commands typed as text and acts on them. A text carrying the command prefix
 * is matched against two commands and one link form. The two commands store the server environment
 * choice and show a tip, and the link form drops the prefix and opens the rest as a jump link.
 * resetByAppVersionChange, on a version change, clears the stored environment and the SD card
 * cache.
 */
package com.evtemex.tools;

import com.evtemex.BaseActivity;
import com.evtemex.R;
import com.evtemex.jump.JumpCtrler;

public class DevelopUtil {

    private static String CMD_OPEN_MUTIENV = "cmd_mutiEnvi";

    private static String CMD_OPEN_ONLINE = "cmd_onlineEnvi";
    private static String CMD_2JUMP = "cmd_yintaimobile://";

    private static String CMD_PREFOX = "cmd_";

    /**
     * Returns true only when the text was acted on; empty text, a null parent, text without the
     * prefix, or a prefixed text matching no command all return false.
     */
    public static boolean analysisCMD(BaseActivity parent, String text) {
        boolean isCommand = false;
        if (!StringUtil.isEmpty(text) && null != parent
                && text.startsWith(CMD_PREFOX)) {
            isCommand = analysis(parent, text);
        }
        return isCommand;
    }

    private static boolean analysis(BaseActivity parent, String text) {
        boolean result = false;
        if (CMD_OPEN_MUTIENV.equals(text)) {
            respServerEnvChange(parent, false);
            result = true;
        } else if (CMD_OPEN_ONLINE.equals(text)) {
            respServerEnvChange(parent, true);
            result = true;
        }else if(text.startsWith(CMD_2JUMP)){
            // Only the prefix is cut, so the jump URL passed on is the remainder, starting with
            // the link scheme.
            String jumpUrl = text.substring(CMD_PREFOX.length(),text.length());
            JumpCtrler.doJump(parent,jumpUrl);
            result = true;
        }
        return result;
    }

    private static void respServerEnvChange(BaseActivity parent,
            boolean isOnLine) {
        // The choice is stored before the dialog is shown, so it stands even if the dialog is
        // dismissed.
        CommonSPFUtil.saveServerEnv(isOnLine);
        KeyboardUtils.hideKeyboard(parent);
        int tip = R.string.label_envchange_tip_muti;
        if (isOnLine) {
            tip = R.string.label_envchange_tip_online;
        }
        parent.alertDialog(parent.getString(tip));
    }

    /**
     * 应用版本变化时重置服务器环境配置并清理SD卡缓存
     */
    public static void resetByAppVersionChange() {
        if (!CommonSPFUtil.isNewestVersion()) {
            // 需要清除一些服务器切换配置
            CommonSPFUtil.clearServerEnv();

            // The cache is cleared off the calling thread, and the new version is saved straight
            // after without waiting for the clearing to finish.
            new Thread() {
                public void run() {
                    FileUtils.clearSDCardCache();
                }
                
            }.start();
            
            CommonSPFUtil.saveNewestVersion();
        }
    }

}
