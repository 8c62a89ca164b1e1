/*
 * Null-tolerant helpers for checking, parsing and encoding strings. Most of them treat null as
 * empty or invalid instead of throwing.
 */
package com.evtemex.tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtil {

    /**
     * 11位手机号码：以1开头
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    /**
     * Matches one character from U+4E00 through U+9FA5. isHanzi uses find, so a single such
     * character anywhere is enough.
     */
    private static final Pattern HANZI = Pattern.compile("[\\u4e00-\\u9fa5]");

    private StringUtil() {
    }

    /**
     * null or "" is empty; blanks count as content.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * null, "" or only whitespace is blank.
     */
    public static boolean isBlank(String str) {
        // trim removes every character up to U+0020, so tabs and newlines also count as blank.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * 格式化：null返回""
     */
    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * 过滤服务端返回的空值：null和"null"都返回""
     */
    public static String stringFilter(String str) {
        // The comparison ignores case and surrounding spaces, so " NULL " gives "". Any other
        // value is returned untrimmed.
        if (str == null || "null".equalsIgnoreCase(str.trim())) {
            return "";
        }
        return str;
    }

    /**
     * 是否全部是数字（不含符号和小数点）, blank is not numeric.
     */
    public static boolean isNumeric(String str) {
        if (isBlank(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            // Character.isDigit also accepts Unicode digits outside 0-9, while a sign or a decimal
            // point fails the check.
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否是11位手机号码
     */
    public static boolean isPhone(String str) {
        // The text is trimmed first, so eleven digits with surrounding spaces still match; spaces
        // inside the digits do not.
        return str != null && PHONE.matcher(str.trim()).matches();
    }

    /**
     * 是否含有汉字
     */
    public static boolean isHanzi(String str) {
        return str != null && HANZI.matcher(str).find();
    }

    /**
     * 是否含有空白字符
     */
    public static boolean isHaveBlank(String str) {
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (Character.isWhitespace(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * -1 when the text is not an int.
     */
    public static int parseInt(String str) {
        try {
            // Null text throws on trim and also lands in the catch. A genuine "-1" returns -1 as
            // well, so callers cannot tell it apart from a failure.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 0 when the text is not a long.
     */
    public static long parseLong(String str) {
        try {
            // Same handling as parseInt but with 0 as the fallback, which the text "0" also
            // returns.
            return Long.parseLong(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * "true" (any case) or "1" is true.
     */
    public static boolean parseBoolean(String str) {
        // Boolean.parseBoolean ignores case, so " TRUE " is true, while "yes" and "2" are false.
        return str != null && ("1".equals(str.trim()) || Boolean.parseBoolean(str.trim()));
    }

    /**
     * UTF-8编码，null返回""
     */
    public static String urlEncode(String str) {
        try {
            // URLEncoder does form encoding, so a space becomes "+".
            return URLEncoder.encode(nullToEmpty(str), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return nullToEmpty(str);
        }
    }
}
