package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

/**
 * Queue ticket. Ids appear both as long id and as String queueOrderId, and shopId is a String
 * while partnerShopId is an int.
 */
public class QueueOrderInfo implements Keep,Serializable{

    /**排队id*/
    public String queueOrderId;

    /**排队号*/
    public String queueNum;

    /**排队名称*/
    public String queueName;

    /**手机号*/
    public String phone;

    /**服务器解析erp 返回code*/
    public int partnerRetCode;

    /**服务器解析erp 返回shopId*/
    public int partnerShopId;

    /**服务器解析erp 返回shopStatus*/
    public int shopStatus;

    /**服务器解析erp 返回queueRetCode*/
    public int queueRetCode;

    /**排队模式*/
    public String queueAttr;

    /**发送push状态*/
    public String pushRec;

    /**服务器解析erp 返回partnerCode*/
    public String partnerCode;

    /**服务器解析erp 返回partnerOrderId*/
    public String partnerOrderId;

    /**用餐人数*/
    public int persons;

    /**淘宝id*/
    public long userId;

    /**门店名称*/
    public String shopName;

    /**门店logo*/
    public String shopLogoUrl;

    /**id*/
    public long id;

    /**订单状态 {0，无需支付状态} */
    public int state;

    /**店铺id*/
    public String shopId;

    public QueueOrderState queueOrderState;

    /**
     * A non-static inner class, so each instance holds its outer QueueOrderInfo. Java
     * serialization writes that outer object too.
     */
    public class QueueOrderState implements Keep,Serializable{
        /**多少人在等候*/
        public String nowWait;

        /**等待时间*/
        public String wait;

        /**排队编号*/
        public String queueOrderId;

        /**排队状态描述*/
        public String sateDesc;

        /**太淘号*/
        public long userId;

        /**存储表主键id*/
        public int id;

        /**预计等待时间*/
        public String waitTime;

        /**接口请求错误码*/
        public int state;
    }
}
