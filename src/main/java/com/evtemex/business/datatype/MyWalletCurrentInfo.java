/*
 * Groups a wallet's current coupons by mall. Each CouponGroup pairs a mall id and name with that
 * mall's list of WalletInfo.WalletRightInfo entries.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.List;

public class MyWalletCurrentInfo implements Keep, Serializable {

    public List<CouponGroup> couponGroup;

    public static class CouponGroup implements Keep, Serializable {
        public long mallId;
        public String mallName;
        public List<WalletInfo.WalletRightInfo> couponList;
    }
}
