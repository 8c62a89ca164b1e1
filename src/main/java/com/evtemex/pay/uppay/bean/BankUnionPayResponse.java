/*
 * Parsed reply to the transaction-number request; its nested data carries the "tn" number, the
 * "usemode" flag that picks online or test mode, and a "resulturl" string.
 */
package com.evtemex.pay.uppay.bean;

import com.google.gson.annotations.SerializedName;
import com.evtemex.tools.net.http.resp.BasicResponse;

public class BankUnionPayResponse extends BasicResponse {

    public TNResponse data;

    public static class TNResponse {
        /**
         * 使用对象 true为线上
         */
        @SerializedName("usemode")
        public boolean isOnLine;// 使用对象 true为线上

        @SerializedName("tn")
        public String transactionNumber;// 银联交易凭证

        @SerializedName("resulturl")
        public String resultUrl;//前台后台服务器地址，

    }

}
