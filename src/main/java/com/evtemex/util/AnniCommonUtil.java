package com.evtemex.util;

import java.math.BigDecimal;

/**
 * Helpers of the item and order screens.
 */
public class AnniCommonUtil {

    /**
     * At most two decimals, without trailing zeros: 123.45 gives "123.45", 8.5 "8.5", 20.0 "20".
     */
    public static String formatDecimal(double value) {
        return BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
    }
}
