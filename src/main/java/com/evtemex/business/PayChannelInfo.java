/*
 * Serializable payment channel record: channel code and name, balance, card numbers, and a
 * balance-enough flag that defaults to true.
 */
package com.evtemex.business;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class PayChannelInfo implements Keep,Serializable{
    public String channel;
    public String channelName;
    public boolean balanceEnough = true;
    public long balance;
    public String cardNo;
    public String outCardNo;

}
