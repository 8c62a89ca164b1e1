/*
 * Holds one rights instance granted after an order succeeds: snapshot and instance ids, display
 * text, usage limits, status, and an ExtendsMapInfo object.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;

/**下单成功之后的特权对象
 */
public class InstancesRightsInfo implements Keep, Serializable {
    /**
     * 快照ID
     */
    public long snapshotId;
    public long instanceId;
    /**
     * usedTimes, expiryDate and both status fields are strings, so any parsing is left to the
     * caller.
     */
    public String usedTimes;
    public ArrayList<String> picUrl;
    public String code;
    public String name;
    public String subTitle;
    public String expiryDate;
    public String usageLimit;
    public String usageNote;
    public String discountType;
    public boolean cardOnly;
    public String instanceStatus;
    public String instanceStatusMsg;
    public ExtendsMapInfo extendsMap;
}
