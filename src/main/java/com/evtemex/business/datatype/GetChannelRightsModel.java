/*
 * Holds a list of rights details and a list of tags side by side, with no logic.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.List;

public class GetChannelRightsModel implements Keep, Serializable {
  public List<RightsDetailInfo> rights;
  public List<TagInfo> tags;
}
