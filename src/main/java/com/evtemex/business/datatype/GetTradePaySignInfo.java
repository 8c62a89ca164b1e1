/*
 * Holds the result of a pre-payment request: a sign string, the trade number and its current
 * status, and the payment channel as a nested Channel.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

/**
 * 预支付，拿到预支付结果
 */
public class GetTradePaySignInfo implements Keep, Serializable {
    public String sign;

    /**
     * type:string
     */
    public String tradeNo;

    /**
     * 当前支付状态
     * type:string
     */
    public String tradeStatus;
    /**
     * type:Channel
     */
    public Channel payChannel;

    /**
     * Channel implements only Serializable, not Keep. channelId is a boxed Long, so it can be
     * null, while enabled is a primitive boolean that defaults to false.
     */
    public static class Channel implements Serializable {
        /**
         * 渠道编码
         * type:string
         */
        public String channelCode;
        /**
         * 渠道名称
         * type:string
         */
        public String channelName;
        /**
         * 渠道图标
         * type:string
         */
        public String channelIcon;

        /**
         * 渠道描述
         * type:string
         */
        public String channelDesc;

        /**
         * 渠道ID
         * type:long
         */
        public Long channelId;
        /**type:boolean
         */
        public boolean enabled;


        }

}
