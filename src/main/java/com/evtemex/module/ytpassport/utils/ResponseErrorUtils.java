package com.evtemex.module.ytpassport.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the passport error code out of an error message.
 */
public class ResponseErrorUtils {

    private static final Pattern CODE = Pattern.compile("\\d+");

    /**
     * The first number in the message, such as 120002; -1 when it has none.
     */
    public static int getErrorCode(String errMsg) {
        if (errMsg == null) {
            return -1;
        }
        Matcher matcher = CODE.matcher(errMsg);
        if (matcher.find()) {
            try {
                return Integer.parseInt(matcher.group());
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return -1;
    }
}
