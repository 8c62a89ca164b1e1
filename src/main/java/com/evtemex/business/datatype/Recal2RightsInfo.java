/*
 * Groups two lists of rights entries with a deducted amount, a note and a card-only flag.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;

public class Recal2RightsInfo implements Keep, Serializable {
	public ArrayList<RecalRightsInfo> rights;
	public ArrayList<RecalRightsInfo> rebateRights;
	public long deductedFee;
	public String note;
	public boolean cardOnly;
}
