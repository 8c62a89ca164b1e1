/*
 * Result of a rights order query after payment, kept in private fields that are reached only
 * through plain getters and setters: phone number, trade status, and the list of rights instances.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;

public class QueryRightsOrderAfterPaidInfo implements Keep, Serializable {
    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(String tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object; it is null
     * until set.
     */
    public ArrayList<InstancesRightsInfo> getInstances() {
        return instances;
    }

    public void setInstances(ArrayList<InstancesRightsInfo> instances) {
        this.instances = instances;
    }

    private String phoneNum;
    private String tradeStatus;
    private ArrayList<InstancesRightsInfo> instances;
}
