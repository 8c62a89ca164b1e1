/*
 * BaseResult subclass adding one configValue string; it overrides nothing.
 */
package com.evtemex.business.datatype;

import com.evtemex.net.result.BaseResult;

public class GetConfigResult extends BaseResult {

  public String configValue;
}
