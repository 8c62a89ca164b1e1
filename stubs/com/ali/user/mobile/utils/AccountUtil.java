package com.ali.user.mobile.utils;

/**
 * Stand-in for the Ali user SDK's AccountUtil (not served by any registry): account masking.
 */
public final class AccountUtil {
    private AccountUtil() {
    }

    /**
     * Masks the middle of an account: a phone number keeps its first 3 and last 4 digits, an
     * e-mail its first character before "@", anything else its first and last characters.
     */
    public static String hideAccount(String account) {
        if (account == null || account.length() < 3) {
            return account;
        }
        int at = account.indexOf('@');
        if (at > 0) {
            return account.charAt(0) + "***" + account.substring(at);
        }
        if (account.length() == 11 && account.matches("\\d+")) {
            return account.substring(0, 3) + "****" + account.substring(7);
        }
        return account.charAt(0) + "***" + account.charAt(account.length() - 1);
    }
}
