package com.evtemex.text;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns an announcement such as "C12.5" into the characters that have a voice clip: letters stay,
 * an amount is read out in Chinese and followed by 元 ("C12.5" gives "C十二点五元"), anything else
 * is dropped.
 */
public class PronunceableText {

    private static final String DIGITS = "零一二三四五六七八九";
    private static final String[] SECTION_UNITS = {"", "万", "亿", "万亿"};
    private static final String[] DIGIT_UNITS = {"", "十", "百", "千"};
    private static final Pattern AMOUNT = Pattern.compile("\\d+(\\.\\d+)?([eE][-+]?\\d+)?");

    private PronunceableText() {
    }

    public static String toPronounceableText(String text) {
        StringBuilder result = new StringBuilder();
        if (text == null) {
            return "";
        }
        Matcher matcher = AMOUNT.matcher(text);
        int last = 0;
        while (matcher.find()) {
            appendLetters(result, text.substring(last, matcher.start()));
            result.append(readAmount(new BigDecimal(matcher.group()))).append('元');
            last = matcher.end();
        }
        appendLetters(result, text.substring(last));
        return result.toString();
    }

    private static void appendLetters(StringBuilder result, String part) {
        for (int i = 0; i < part.length(); i++) {
            char c = part.charAt(i);
            if (c == 'C' || c == 'F') {
                result.append(c);
            }
        }
    }

    /**
     * The whole part in words, then 点 and each decimal digit; a zero fraction is not read.
     */
    static String readAmount(BigDecimal amount) {
        BigDecimal plain = amount.stripTrailingZeros();
        String[] parts = plain.toPlainString().split("\\.");
        StringBuilder result = new StringBuilder(readInteger(parts[0]));
        if (parts.length > 1) {
            result.append('点');
            for (int i = 0; i < parts[1].length(); i++) {
                result.append(DIGITS.charAt(parts[1].charAt(i) - '0'));
            }
        }
        return result.toString();
    }

    /**
     * Reads a whole number: 10 is 十, 105 一百零五, 10010 一万零一十, 0 零.
     */
    static String readInteger(String digits) {
        String number = digits.replaceFirst("^0+(?=.)", "");
        if (number.equals("0")) {
            return "零";
        }
        StringBuilder result = new StringBuilder();
        int sections = (number.length() + 3) / 4;
        boolean pendingZero = false;
        for (int s = sections - 1; s >= 0; s--) {
            int end = number.length() - s * 4;
            int value = Integer.parseInt(number.substring(Math.max(0, end - 4), end));
            if (value == 0) {
                pendingZero = result.length() > 0;
                continue;
            }
            if (result.length() > 0 && (pendingZero || value < 1000)) {
                result.append('零');
            }
            result.append(readSection(value)).append(SECTION_UNITS[s]);
            pendingZero = false;
        }
        String words = result.toString();
        return words.startsWith("一十") ? words.substring(1) : words;
    }

    /**
     * Reads 1 to 9999 with 千百十; inner zeros become one 零, trailing zeros are not read.
     */
    private static String readSection(int value) {
        StringBuilder result = new StringBuilder();
        boolean zero = false;
        for (int unit = 3; unit >= 0; unit--) {
            int digit = value / (int) Math.pow(10, unit) % 10;
            if (digit == 0) {
                zero = result.length() > 0;
                continue;
            }
            if (zero) {
                result.append('零');
                zero = false;
            }
            result.append(DIGITS.charAt(digit)).append(DIGIT_UNITS[unit]);
        }
        return result.toString();
    }
}
