/*
 * Serializable holder for candidate rights: the regular and rebate lists, the deducted and rebate
 * fees, an error note and a card-only flag.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.RecalRightsInfo;
import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;

public class RightsCandidateDOInfo implements Keep, Serializable
{
	public ArrayList<RecalRightsInfo> rights;
	public ArrayList<RecalRightsInfo> rebateRights;
	public long deductedFee;
	public long rebateFee;
    public String note; //优惠包测算异常信息
    public boolean cardOnly;  // 只能用卡，屏蔽兑换码
}
