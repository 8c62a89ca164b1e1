/*
 * Pairs a rights candidate with its discount description as two plain references, with no logic of
 * its own.
 */
package com.evtemex.business.datatype;

import com.evtemex.business.DiscountDescInfo;
import com.evtemex.business.RightsCandidateDOInfo;
import com.evtemex.framework.Keep;

import java.io.Serializable;

public class FlashPayRightsInfo implements Keep, Serializable {

  //权益信息
  public RightsCandidateDOInfo rightsCandidateDO;

  //折扣描述信息
  public DiscountDescInfo discountDesc;


}
