package com.evtemex.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Formats amounts kept as integers: money in cents, discounts in tenths.
 */
public class FormatUtil {

    /**
     * Cents as yuan without trailing zeros: 1999 gives "19.99", 1990 "19.9" and 2000 "20".
     */
    public static String formatCentsAsYuan(long cents) {
        return BigDecimal.valueOf(cents, 2).stripTrailingZeros().toPlainString();
    }

    /**
     * A discount in tenths without trailing zeros: 85 gives "8.5" and 80 "8".
     */
    public static String formatTenths(long tenths) {
        return BigDecimal.valueOf(tenths, 1).stripTrailingZeros().toPlainString();
    }

    /**
     * Groups of three digits: 1234567 gives "1,234,567".
     */
    public static String formatGroupedInteger(long value) {
        return new DecimalFormat("#,##0").format(value);
    }
}
