/*
 * Carries the state of the parking payment page: two booleans and the mall's activity flags.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

/**
 * 停车缴费页信息
 */
public class ParkCarPageInfo implements Keep, Serializable {
    /** 支付宝账户是否可用 */
    public boolean alipayAccountValid;
    /** 今天是否已参加活动 */
    public boolean participateToday;
    public ParkInfo mallParkInfo;

    /**
     * 商场停车活动标记
     */
    public static class ParkInfo implements Keep, Serializable {
        /**
         * Both flags are plain strings, kept as sent.
         */
        public String prizeFlag;
        public String campFlag;
    }
}
