/*
 * Queue lookup result for one merchant: request state code, merchant name, id, description, logo,
 * and its queues.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;

public class QueueInfo implements Keep,Serializable{
    public int state;//接口请求状态 0未知，1正常，2无网络，3无被授权，4被加入黑名单
    public String merchantName;
    public String merchantId;
    public String stateDesc;
    public String logoUrl;

    public ArrayList<Queues> queues;
}
