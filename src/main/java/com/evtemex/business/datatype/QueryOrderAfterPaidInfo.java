/*
 * Serializable result of an order query after payment: trade identity and status, amounts, member
 * binding state, gifts granted after payment, display copies of the trade numbers and gifts, and
 * the coupons used.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;

public class QueryOrderAfterPaidInfo implements Keep,Serializable {
    public String tradeNo;
    public String tradeStatus;
    public String phone;
    public long storeId;
    public long mallId;
    public long totalAmount;
    public long saveAmount;

    /**
     * <pre>
     *     -1 	不支持会员信息查询
     *     0 	会员未绑定
     *     1 	会员已绑定
     * </pre>
     */
    public int memberStatus= -1;
    /**
     * Named values for memberStatus; the field starts at MEMBER_NOT_SUPPORT until a response sets
     * it.
     */
    public static final int MEMBER_NOT_SUPPORT=-1;
    public static final int SUPPORT_BUT_NOT_BINDED = 0;
    public static final int SUPPORT_AND_BINDED  = 1;

    public ArrayList<PayReturnRights> giftsAfterPaid;
    public String showTradeNo;
    public String showOutTradeNo;
    public ArrayList<PayReturnRights> showGiftsAfterPaid;

    public ArrayList<UseQuanInfo> useQuans;//使用的优惠券信息
}
