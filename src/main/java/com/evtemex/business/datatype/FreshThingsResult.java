/*
 * Reply of a feed page query: success flag, the feed items, an online-person count and an error
 * message.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.List;

public class FreshThingsResult implements Keep, Serializable {

  public boolean success;
  public List<FreshThingsInfo> freshThings;
  public long onlinePerson;
  public String errMsg;
}
