/*
 * Copies the tbNick parameter read from an intent into its extras under chat_target_userid. If
 * NavUtil finds no parameters the intent is left unchanged, and any exception is logged under the
 * Nav tag and swallowed.
 */
package com.evtemex.nav;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evtemex.utils.LogUtil;

import java.util.HashMap;

public class ImNavUrls {
    public final static String TB_NICK_KEY = "tbNick";

    public static void moveTbNickToChatTarget(Intent intent) {
        try {
            HashMap<String, String> params = NavUtil.getParamsFromIntent(intent);
            if (params != null && params.size() > 0) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                String tbNick = params.get(TB_NICK_KEY);
                if (!TextUtils.isEmpty(tbNick)) {
                    bundle.putString("chat_target_userid", tbNick);
                }
                // This runs even when tbNick is empty and merges the bundle back into the intent.
                intent.putExtras(bundle);
            }
        } catch (Exception e) {
            LogUtil.logError("Nav", e.toString());
        }
    }


}
