/*
 * Describes one recommendation item with an id, an arbitrary payload object, a type code and
 * fastjson JSONObject content; the ten type codes 0 to 9 are declared as constants.
 */
package com.evtemex.model;

import com.alibaba.fastjson.JSONObject;
import com.evtemex.framework.Keep;

import java.io.Serializable;

public class GuessModel implements Keep,Serializable{
    /** 元宝 */
    public static final int REC_INFO_YUANBAO = 0;
    /** 即抢卷 */
    public static final int REC_INFO_INSTANT_QUAN = 1;
    /** 花生活 */
    public static final int REC_INFO_SMARTLIFE = 2;
    /** 商铺 */
    public static final int REC_INFO_STORE = 3;
    /** 生鲜 */
    public static final int REC_INFO_FRESHTHING = 4;
    /** 会员权益 */
    public static final int REC_INFO_MEMBER_RIGHT = 5;
    /** 海淘和时尚 */
    public static final int REC_INFO_FASHION = 6;
    /** 商场活动 */
    public static final int REC_INFO_MALL_ACTIVITY = 7;
    /** 商场商品 */
    public static final int REC_INFO_MALL_ITEM = 8;
    /** 积分券 */
    public static final int REC_INFO_POINT_COUPON = 9;

    /**
     * Lists all ten REC_INFO codes in ascending order from 0 to 9.
     */
    public static int[] AVAILABLE = new int[]{
            REC_INFO_YUANBAO,
            REC_INFO_INSTANT_QUAN,
            REC_INFO_SMARTLIFE,
            REC_INFO_STORE,
            REC_INFO_FRESHTHING,
            REC_INFO_MEMBER_RIGHT,
            REC_INFO_FASHION,
            REC_INFO_MALL_ACTIVITY,
            REC_INFO_MALL_ITEM,
            REC_INFO_POINT_COUPON

    };
    public String id;
    public Object object;
    public int type;
    public JSONObject content;
}
