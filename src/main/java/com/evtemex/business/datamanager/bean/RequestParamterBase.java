/*
 * Holds a request's field parameters as a public string-to-string map, which is unset until
 * assigned.
 */
package com.evtemex.business.datamanager.bean;

import java.util.Map;

public class RequestParamterBase {

    //API字段参数MAP
    public Map<String,String> paramMap;
}
