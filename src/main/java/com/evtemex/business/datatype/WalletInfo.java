/*
 * Holds the wallet payload that ComTaobaoXlifeShowMyWalletResponseData exposes as its model. It
 * has a coupon section with its list of right instances, an e-card section and a red-packet
 * section. Each section reference is null until assigned. All nested types except EcardInfo
 * implement Keep and Serializable.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.List;

public class WalletInfo implements Keep, Serializable {
    /**
     * One right instance inside CouponInfo.walletRightsDOList. The five Coupon_ constants are
     * distinct int codes from 0 to 4.
     */
    public static class WalletRightInfo implements Keep, Serializable {

        public static final int Coupon_New = 1;//新券
        public static final int Coupon_Normal = 0;//普通
        public static final int Coupon_Expiring = 2;//即将过期
        public static final int Coupon_Used = 3;//已使用
        public static final int Coupon_Expired = 4;//已过期
        public long instanceId;// 实例ID,
        public String title;// 权益标题,
        public String coupontype;// 二级权益类型,
        public String expireDate;// 过期时间,
        public String h5Url;// 二维码扫码前往地址,
        public String rightsPic;// 权益二维码图片,
        public String date4Sort;//date for sort
        /**
         * Defaults to 0, which equals Coupon_Normal.
         */
        public int status;

        public boolean old;//是否是已过期的大类里的实例
    }

    public static class CouponInfo implements Keep, Serializable {
        public String icon;
        public String title;
        public List<WalletRightInfo> walletRightsDOList;
    }

    public static class RedPacketInfo implements Keep, Serializable {
        public String icon;
        public String title;
        public String url;
    }

    public static class EcardInfo {
        public long balance;
        public String cardName;
        public String cardNo;
        public String cardType;
        public long expireTime;
    }

    public CouponInfo coupon;
    public EcardInfo ecard;
    public RedPacketInfo redPacket;

}
