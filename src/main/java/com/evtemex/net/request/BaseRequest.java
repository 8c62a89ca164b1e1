/*
 * Gives request subclasses a new, empty, mutable parameter map on each call.
 */
package com.evtemex.net.request;

import java.util.HashMap;
import java.util.Map;

public class BaseRequest {
	
    protected static Map<String, Object> createParams(String apiName) {
        return new HashMap<String, Object>();
    }
}
