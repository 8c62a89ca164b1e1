/*
 * Holds a status code that defaults to -1, a message and a list of transaction-number entries.
 */
package com.evtemex.pay.uppay.bean;

import java.util.ArrayList;

public class BankUnionPayBean {

    public int code = -1;

    public String msg;

    public ArrayList<TNObject> data;

    public static class TNObject {

        public String transactionNumber;// 银联交易凭证

    }

}
