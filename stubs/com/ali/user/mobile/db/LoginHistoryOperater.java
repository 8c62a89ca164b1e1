package com.ali.user.mobile.db;

/**
 * Stand-in for the Ali user SDK's LoginHistoryOperater (not served by any registry): the store of
 * past logins; the history itself is read through SecurityGuardManagerWraper.
 */
public final class LoginHistoryOperater {
    private static final LoginHistoryOperater INSTANCE = new LoginHistoryOperater();

    private LoginHistoryOperater() {
    }

    public static LoginHistoryOperater getInstance() {
        return INSTANCE;
    }
}
