/*
 * One rights entry: display texts and image URLs, long amounts, an end date as a string, instance
 * and snapshot ids, remaining and total counts, and integer or boolean flags.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class Rights implements Keep, Serializable {
    public String picUrl;
    public String name;
    public String subtitle;
    public String storeName;
    public String logoUrl;
    public long origPrice;
    public long moneyAmount;
    public String endDate;
    public long instanceId;
    public long rightsSnapShotId;
    public int type;
    public int surplusNum;
    public int totalNum;
    public int isOverDue;
    public boolean isInstance;
    public int isNew;
}
