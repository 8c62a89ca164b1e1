/*
 * Serializable holder for a recalculated rights result: the regular and rebate rights lists, the
 * deducted fee, an error note and a card-only flag.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.RecalRightsInfo;
import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;

public class RecalRightsModelInfo
	implements Keep, Serializable{
	public ArrayList<RecalRightsInfo> rights;
	public ArrayList<RecalRightsInfo> rebateRights;
	public long deductedFee;
    public String note; //优惠包测算异常信息
    public boolean cardOnly;  // 只能用卡，屏蔽兑换码
}
