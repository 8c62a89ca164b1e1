/*
 * Request bean that adds the Keep and Serializable markers to RequestParamterBase's parameter map.
 */
package com.evtemex.business.datamanager.bean;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class RequestParameter extends RequestParamterBase implements Keep, Serializable{
}
