package com.ali.user.mobile.rpc;

/**
 * Stand-in for the Ali user SDK's HistoryAccount (not served by any registry): one past login.
 */
public class HistoryAccount {
    public String userInputName;
    public long userId;
    public String tokenKey;
    public long loginTime;
}
