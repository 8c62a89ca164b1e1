/*
 * Shows a short or long Toast from a string or a resource id, and does nothing without a context.
 */
package com.evtemex.module.common.utils;

import android.content.Context;
import android.widget.Toast;

import com.evtemex.tools.YTLog;

public class ToastUtils {

    public static void showToast(Context con, int textResId,boolean isLong){
        try{
            // A null context or missing resource throws here and is logged instead.
            showToast(con,con.getString(textResId),isLong);
        }catch (Exception ev){
            YTLog.e(ev);
        }
    }

    public static void showToast(Context con, String text,boolean isLong) {
        if(con != null)
            Toast.makeText(con, text, isLong?Toast.LENGTH_LONG:Toast.LENGTH_SHORT).show();
    }

}
