package com.huawei.deviceCloud.microKernel.manager.update;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 键/值数据类操作帮助类
 */
public final class PreferenceHelper {

    /**
     * The preferences.
     */
    protected SharedPreferences preferences;

    /**
     * 构造函数.
     *
     * @param context 上下文
     * @param key 存储文件名
     */
    public PreferenceHelper(Context context, String key) {
        if (context == null) {
            throw new NullPointerException("context is null!");
        }
        preferences = context.getSharedPreferences(key, Context.MODE_MULTI_PROCESS);
    }

    /**
     * Gets the string.
     *
     * @param key 键值
     * @return 字符串值
     */
    public final String getString(String key) {

        String value = "";

        if (preferences != null) {
            value = preferences.getString(key, "");
        }

        return value;

    }

    /**
     * Put string.
     *
     * @param key 键值
     * @param value 字符串值
     * @return true, 添加成功
     */
    public final boolean putString(String key, String value) {
        boolean result = false;

        if (preferences != null) {

            SharedPreferences.Editor editor = preferences.edit();

            if (editor != null) {
                SharedPreferences.Editor rst = editor.putString(key, value);

                result = rst.commit();
            }
        }

        return result;

    }

    /**
     * 判断键是否存在
     *
     * @param key 键值
     * @return true, 真的存在
     */
    public final boolean containsKey(String key) {
        return (preferences != null && preferences.contains(key));
    }

}
