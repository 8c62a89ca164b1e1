/*
 * Wraps a list of RightsDetailInfo.StoreInfo entries as a response model, with no logic.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.List;

public class GetApplicableStoresModelInfo implements Keep, Serializable {
  public List<RightsDetailInfo.StoreInfo> stores;
}
