/*
 * Holds a user's account as plain fields: identity, membership class, point, coin and money
 * balances, password flags, an access token and several counts. A nested AccountData carries four
 * more counts. Most fields have a plain getter and setter. A few can only be written (pushid,
 * setpassword) or only read (customerGuid, customerLabels, reason and the counts). Being
 * Serializable, an instance can be passed whole between components, together with its AccountData.
 */
package com.evtemex.bean;

import com.evtemex.tools.net.http.resp.BasicResponse;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * 会员账户: the user's account as the shop gateway returns it. MoreParser fills it from the
 * account info answer; as the base of AccountResponse it also takes the login answers, read
 * with Gson. The status fields of the answer come from BasicResponse.
 */
public class AccountBean extends BasicResponse implements Serializable {
    /**
     * The transient modifier keeps this value out of Java serialization and out of Gson's default
     * field mapping. It is therefore set only through setIsSuccessful, and it is lost when the
     * bean is serialized and restored.
     */
    private transient String isSuccessful; // kept as the text the server sends
    private String userId;
    private String customerGuid;
    private String customerLabels; // 推送标签
    /**
     * The JSON key is "class", which is a Java keyword and cannot name a field, so the annotation
     * maps that key onto acclass.
     */
    @SerializedName("class")
    private String acclass;
    private String name;
    /**
     * point, pointfrozen, coin and money are strings as received, so any sum or comparison needs
     * parsing first, and a missing key leaves null.
     */
    private String point;
    private String pointfrozen;
    private String coin;
    private String money;
    private String pushid;
    /**
     * Primitive booleans default to false, so an answer without setpassword or setpaypassword
     * reads as not set.
     */
    private boolean setpassword;
    private boolean setpaypassword;
    private String reason;
    /**
     * Gson fills this from the "accesstoken" key. Renaming the Java field is harmless, but
     * changing the annotation value breaks the mapping.
     */
    @SerializedName("accesstoken")
    private String extern_token;
    /**
     * These int counts have no setters, so only field-level deserialization fills them. A count
     * missing from the answer stays 0.
     */
    private int needpaycount;
    private int addresscount;
    private int favcount;
    private int onroadcount;
    private int promotioncount;
    private int waybillcount;
    private int msgCount;
    /**
     * The nested counts use camel-case keys (addressCount, onRoadCount and so on), which are
     * different JSON keys from the lower-case top-level counts. The two sets are therefore filled
     * independently.
     */
    private AccountData accountData;

    public void setIsSuccessful(String isSuccessful) {
        this.isSuccessful = isSuccessful;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCustomerGuid() {
        return customerGuid;
    }

    public String getCustomerLabels() {
        return customerLabels;
    }

    public String getAcclass() {
        return acclass;
    }

    public void setAcclass(String acclass) {
        this.acclass = acclass;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getPointfrozen() {
        return pointfrozen;
    }

    public void setPointfrozen(String pointfrozen) {
        this.pointfrozen = pointfrozen;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setPushid(String pushid) {
        this.pushid = pushid;
    }

    public void setSetpassword(boolean setpassword) {
        this.setpassword = setpassword;
    }

    public boolean getSetpaypassword() {
        return setpaypassword;
    }

    public void setSetpaypassword(boolean setpaypassword) {
        this.setpaypassword = setpaypassword;
    }

    public String getReason() {
        return reason;
    }

    public String getExtern_token() {
        return extern_token;
    }

    public void setExtern_token(String extern_token) {
        this.extern_token = extern_token;
    }

    public int getNeedpaycount() {
        return needpaycount;
    }

    public int getAddresscount() {
        return addresscount;
    }

    public int getFavcount() {
        return favcount;
    }

    public int getOnroadcount() {
        return onroadcount;
    }

    public int getPromotioncount() {
        return promotioncount;
    }

    public int getWaybillcount() {
        return waybillcount;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public AccountData getAccountData() {
        return accountData;
    }

    public void setAccountData(AccountData accountData) {
        this.accountData = accountData;
    }

    /**
     * 账户统计: counts shown on the account page.
     */
    public static class AccountData implements Serializable {
        /**
         * These fields have only getters. They start at 0 and keep that value when the nested
         * object lacks them. Because AccountData is Serializable, the outer bean can be serialized
         * with a non-null accountData.
         */
        private int addressCount;
        private int onRoadCount;
        private int promotionCount;
        private int wayBillCount;

        public int getAddressCount() {
            return addressCount;
        }

        public int getOnRoadCount() {
            return onRoadCount;
        }

        public int getPromotionCount() {
            return promotionCount;
        }

        public int getWayBillCount() {
            return wayBillCount;
        }
    }
}
