/*
 * Validates phone and password input, returning one of four int codes. The checks run in a fixed
 * order: empty first, then length for passwords, then format.
 */
package com.evtemex.module.ytpassport.utils;

import com.evtemex.tools.StringUtil;

/**
 * 校验工具类
 *
 */
public class VerifyUtils {

    /**
     * Callers compare the result of verifyPhone or verifyPassword against this value.
     */
    public static final int CODE_SUCCESS = 700000;
    /**
     * 为空
     */
    public static final int CODE_ERROR_EMPTY = 700001;
    /**
     * 格式不对
     */
    public static final int CODE_ERROR_FORMAT = 700002;
    /**
     * 长度不对
     */
    public static final int CODE_ERROR_LENGTH = 700003;

    /**
     * 校验输入不能为空.
     *
     * @param string
     * @return true 为空
     */
    public static boolean verifyEmpty(String string) {
        // Returns true when the input is blank, so true means it failed the check.
        return StringUtil.isBlank(string);
    }

    /**
     * 判断是否是手机号
     */
    public static int verifyPhone(String phone) {
        // Emptiness is checked first: a blank phone yields CODE_ERROR_EMPTY, never
        // CODE_ERROR_FORMAT.
        return verifyEmpty(phone) ? CODE_ERROR_EMPTY : !StringUtil.isPhone(phone) ? CODE_ERROR_FORMAT : CODE_SUCCESS;
    }

    /**
     * 默认密码为6到12位，并且不能出现汉字和空格
     */
    public static int verifyPassword(String password) {
        // Both bounds are inclusive, so 6 to 12 characters are accepted.
        return verifyPassword(password, 6, 12);
    }

    /**
     * 校验密码.
     *
     * @param password
     * @param begin    最小字符长度
     * @param end      最大字符长度
     * @return CODE_SUCCESS 表示成功
     */
    public static int verifyPassword(String password, int begin, int end) {
        if (verifyEmpty(password)) {
            return CODE_ERROR_EMPTY;
        }

        // Inclusive range on String.length(): with 6 and 12, lengths 5 and 13 give
        // CODE_ERROR_LENGTH, while 6 and 12 pass.
        if (!(begin <= password.length() && end >= password.length())) {
            return CODE_ERROR_LENGTH;
        }

        // Reached only after the length passes. For example, "abc def" is 7 characters and passes
        // the length check, then fails with CODE_ERROR_FORMAT because of the blank.
        return StringUtil.isHanzi(password) || StringUtil.isHaveBlank(password) ? CODE_ERROR_FORMAT : CODE_SUCCESS;
    }
}
