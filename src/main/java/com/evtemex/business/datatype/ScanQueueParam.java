/*
 * Plain holder of a queue's name, code, id and time, and it implements neither Serializable nor
 * Keep.
 */
package com.evtemex.business.datatype;

public class ScanQueueParam {
    public String queueName;
    public String queueCode;
    public long queueId;
    public long queueTime;
}
