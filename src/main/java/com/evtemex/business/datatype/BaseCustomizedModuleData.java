/*
 * Serializable base data for a content module, whose contentType is compared against the COUPON
 * and ITEM constants below.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class BaseCustomizedModuleData implements Keep, Serializable {
  public String channel;
  public int contentType; // 1 - coupon, 2 - item
  public String moreContentUrl;

  public static final int COUPON = 1;
  public static final int ITEM = 2;
}
