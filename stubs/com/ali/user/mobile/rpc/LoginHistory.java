package com.ali.user.mobile.rpc;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Ali user SDK's LoginHistory (not served by any registry): past logins and the
 * index of the last one.
 */
public class LoginHistory {
    public List<HistoryAccount> accountHistory = new ArrayList<HistoryAccount>();
    public int index;
}
