package com.evtemex.bean;

/**
 * 登录/注册的返回: the account and its counts under "data"; userId sits at the top level.
 */
public class AccountResponse extends AccountBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private AccountBean account;
        private AccountData accountData;

        public AccountBean getAccount() {
            return account;
        }

        public AccountData getAccountData() {
            return accountData;
        }
    }
}
