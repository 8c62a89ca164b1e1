/*
 * Extra fields of a shake-game offer: cash and original prices as longs, points and ingots as
 * strings, plus refund, purchase, use-time and consume-type settings.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

/**
 * 摇摇乐扩展字段
 */
public class ExtendsMapInfo implements Keep, Serializable {

  /**
   * 现金价:cash
   */
  public long moneyAmount;
  public long origPrice;
  /**
   * 积分 :score
   */
  public String pointAmount;
  /**
   * 元宝:yuanbao
   */
  public String ingotsAmount;
  /**
   * 过期后是否可退款:clearExpExpired
   */
  public String refundWhenExpired;
  public String purchaseType;
  public String usingTime;
  public int consumeType;
  
}
