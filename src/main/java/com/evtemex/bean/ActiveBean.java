/*
 * An eagerly created singleton that holds a "unique" string read from the "activity" shared
 * preferences. The constructor runs when the class is first initialized, normally at the first
 * getInstance call. If UserEntityBean.getUsefulActivity returns null at that moment, unique stays
 * "" because the instance is never rebuilt.
 */
package com.evtemex.bean;

import android.app.Activity;
import android.content.SharedPreferences;

import com.evtemex.tools.YTLog;

public class ActiveBean {

    private static ActiveBean activeBean = new ActiveBean();

    public String unique = "";

    private ActiveBean(){
        Activity activity = UserEntityBean.getUsefulActivity();
        if(activity == null){
            return;
        }
        // Mode 0 is Context.MODE_PRIVATE. A stored empty string is treated the same as no value.
        SharedPreferences preferences = activity.getSharedPreferences(
                "activity", 0);
        String uniqueKey = preferences.getString("unique", "");
        if(!uniqueKey.equals("")){
            unique = uniqueKey;
            YTLog.debugError("from file unique = "+unique);

        }
    }

    public static ActiveBean getInstance(){
        return activeBean;
    }
}
