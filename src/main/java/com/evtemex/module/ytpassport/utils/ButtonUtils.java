/*
 * Sets a button's clickable flag and its text from a string resource, doing nothing for a null
 * button.
 */
package com.evtemex.module.ytpassport.utils;

import android.widget.Button;

/**
 * 主要提供一些按钮常规操作的方法
 *
 */
public class ButtonUtils {

    /**
     * @param btn
     * @param textResId 文字id
     * @param clickable 是否可以点击
     */
    public static void setBtnUi(Button btn, int textResId, boolean clickable) {
        if (btn != null) {
            // The flag is set before the text, so a failed setText still leaves clickability
            // applied.
            btn.setClickable(clickable);
            try {
                btn.setText(textResId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
