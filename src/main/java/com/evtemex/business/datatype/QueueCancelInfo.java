/*
 * Result of cancelling a queue: message, outside serial id, and queue order id.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class QueueCancelInfo implements Keep,Serializable{
    public String msg;
    public String outsideSerialId;
    public String queueOrderId;
}
