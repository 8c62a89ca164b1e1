package com.ali.user.mobile.login.data;

import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.rpc.LoginHistory;

/**
 * Stand-in for the Ali user SDK's SecurityGuardManagerWraper (not served by any registry): the
 * login history; no login through the SDK succeeds here, so it stays empty.
 */
public final class SecurityGuardManagerWraper {
    private static final LoginHistory HISTORY = new LoginHistory();

    private SecurityGuardManagerWraper() {
    }

    public static LoginHistory getLoginHistory() {
        return HISTORY;
    }

    /** The past login typed as account, or null. */
    public static HistoryAccount matchHistoryAccount(String account) {
        for (HistoryAccount item : HISTORY.accountHistory) {
            if (item.userInputName != null && item.userInputName.equals(account)) {
                return item;
            }
        }
        return null;
    }
}
