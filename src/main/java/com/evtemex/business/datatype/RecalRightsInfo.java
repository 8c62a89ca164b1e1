/*
 * One rights entry: snapshot and instance ids, selection and availability flags, integer type
 * codes, display texts, deducted and rebate fees, a position index and a list of instance ids.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.List;

public class RecalRightsInfo implements Keep, Serializable {
	public long snapshotId;
	public long instanceId;
	public boolean selected;
	public int type;
	public int bizType;
	public String name;
	public String simpleDesc;
	public String unavailableReason;
	public boolean available;
	public long deductedFee;
	public long rebateFee;
	public String tips;
	public boolean cardOnly;
	public int index;
	public List<Long> instanceIds;
}
